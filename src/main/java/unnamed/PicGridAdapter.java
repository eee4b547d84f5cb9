/*
 * Backs the three-column grid of photos and videos inside one timeline group and shows at most
 * nine cells. The constructor keeps every file in entries and copies the images into photos. It
 * also works out a square cell size from the screen width, and appends a SponsorItem when the
 * group is recommended and both config strings are non-empty. getView binds recycled cells through
 * a GridHolder. The ninth file cell becomes a tile that opens the whole folder. Other file cells
 * toggle the FileItem2 selected flag by checkbox or long press and report it to the
 * NavigationHost. A sponsor cell opens its market link.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.filemanager.common.view.widget.PaddingCheckBox;
import com.belvoto.filemanager.FileExplorerActivity;
import com.wonderdev.loxo.R;

import java.util.ArrayList;
import java.util.List;

final class PicGridAdapter extends BaseAdapter {

    /**
     * Side in pixels of each square cell, passed to Glide as the decode size.
     */
    private int itemSize;
    private int placeholderColor;
    /**
     * TimelineAdapter.clearGridAdapters sets this to null, and the click handlers that use it
     * check for null first.
     */
    Context context;
    /**
     * Only the ImageItem entries, in their original order; a tap passes this whole list and the
     * tapped position to the listener.
     */
    ArrayList<ImageItem> photos = new ArrayList<ImageItem>();
    /**
     * All files in order, then an optional SponsorItem; getCount exposes at most the first nine.
     */
    private List<Object> entries = new ArrayList<Object>();
    private Drawable placeholder;
    private RequestManager imageRequester;
    private LayoutInflater inflater;
    private String title, folderPath;
    BaseFragment.NavigationHost listener;

    PicGridAdapter(Fragment mFragment, LayoutInflater inflater, List<FileItem2> files,
                   BaseFragment.NavigationHost l, String t, String path, boolean recommended) {
        context = mFragment.getContext();
        this.inflater = inflater;
        entries.addAll(files);
        listener = l;
        int count = files.size();
        for (int i = 0; i < count; i++) {
            FileItem2 item = files.get(i);
            if (item instanceof ImageItem) {
                photos.add((ImageItem) item);
            }
        }
        title = t;
        folderPath = path;
        // Screen width minus 38dp, split three ways, minus 2px. At 1080px width and 3x density
        // this gives (1080 - 114) / 3 - 2 = 320.
        itemSize = (context.getResources().getDisplayMetrics().widthPixels -
                DeviceUtils.dpToPx(context, 38)) / 3 - 2;
        placeholderColor = context.getResources().getColor(R.color.loading_pic);
        imageRequester = Glide.with(mFragment);
        placeholder = new ColorDrawable(placeholderColor);

        String gp = ConfigManager.getInstance(context).getString("gp.url", "com.example.camera.lite"),
                img = ConfigManager.getInstance(context).getString("im.url", "http://static.cdn.example/apk/recommend.webp");
        // The sponsor is added after all files, so it is visible only when the group has fewer
        // than nine; TimelineAdapter flags only groups with fewer than eight files.
        if (recommended && !TextUtils.isEmpty(gp) && !TextUtils.isEmpty(img)) {
            entries.add(new SponsorItem(gp, img));
        }
    }

    @Override
    public int getCount() {
        // Caps the grid at nine cells: 14 entries give 9, and 4 entries give 4.
        return Math.max(0, Math.min(9, entries.size()));
    }

    @Override
    public Object getItem(int position) {
        return entries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Object data = entries.get(position);
        View view = convertView;
        // The GridHolder is kept in the view tag, so the view lookups run once per inflated cell.
        if (view == null) {
            view = inflater.inflate(R.layout.timeline_content_grid_item, parent, false);
            view.setTag(new GridHolder(view));
        }
        final GridHolder holder = (GridHolder) view.getTag();
        if (data instanceof FileItem2) {
            // Index 8 is the last visible cell. Its checkbox and image clicks give way to a "more"
            // view that opens the folder, while the image below it still loads.
            if (position == 8) {
                holder.checkBox.setVisibility(View.GONE);
                holder.imageView.setClickable(false);
                View more = holder.moreView;
                more.setVisibility(View.VISIBLE);
                more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("title", title);
                        // context is null after clearGridAdapters, which turns this tap into a
                        // no-op.
                        if (context != null) {
                            // Any active selection is cleared before switching to the folder.
                            if (listener != null && listener.hasSelection()) {
                                ((FileExplorerActivity) context).clearSelection(true);
                            }
                            ((FileExplorerActivity) context).openStorageFolder(folderPath, "timeline_pic_item", "timeline");
                        }
                    }
                });
            } else {
                final FileItem2 item = (FileItem2) data;
                boolean selected = item.selected;
                holder.checkBox.setChecked(selected);
                holder.imageView.setSelected(selected);
                holder.checkBox.setOnCheckChangedListener(new PaddingCheckBox.OnCheckChangedListener() {
                    @Override
                    public void onCheckChanged(boolean isChecked) {
                        // The new state comes from flipping item.selected, not from isChecked, and
                        // the listener is told only after the flag has changed.
                        boolean newVal = !item.selected;
                        item.selected = newVal;
                        if (listener != null) {
                            listener.onItemSelected(item);
                        }
                        holder.imageView.setSelected(newVal);
                    }
                });
                holder.imageView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Long press toggles the same flag as the checkbox and brings both the
                        // checkbox and the image into line with it.
                        boolean newVal = !item.selected;
                        item.selected = newVal;
                        if (listener != null) {
                            listener.onItemSelected(item);
                        }
                        holder.checkBox.setChecked(newVal);
                        holder.imageView.setSelected(newVal);
                        return true;
                    }
                });
            }
            if (data instanceof ImageItem) {
                ImageItem imageItem = (ImageItem) data;
                ImageView imageView = holder.imageView;
                // Glide decodes the image at itemSize square and shows the color placeholder until
                // it is ready.
                imageRequester.load(imageItem.path)
                        .placeholder(placeholder)
                        .override(itemSize, itemSize)
                        .into(imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reports the tap, then hands the whole image list and this position to
                        // the listener.
                        AnalyticsReporter.reportClick("recent_tab", photos.get(position));
                        if (listener != null) {
                            listener.onItemsSelected(photos, position);
                        }
                    }
                });
            } else {
                // Any FileItem2 that is not an ImageItem is cast to VideoItem and loaded from its
                // file, with a movie placeholder shown meanwhile.
                VideoItem videoItem = (VideoItem) data;
                imageRequester.load(videoItem.getFile())
                        .placeholder(com.file.deal.R.drawable.icon_movie_list_item_default)
                        .override(itemSize, itemSize).into(holder.imageView);
                holder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the video only while context is still an Activity.
                        if (context != null && context instanceof Activity) {
                            FileOpener.openFile((Activity) context, ((VideoItem) data).getFile().getAbsolutePath());
                        }
                    }
                });
            }
        } else if (data instanceof SponsorItem) {
            // Sponsor cells hide the checkbox and the more view. The background color shows until
            // the remote image loads, and stays if the URL is empty.
            holder.checkBox.setVisibility(View.GONE);
            holder.moreView.setVisibility(View.GONE);
            holder.imageView.setBackgroundColor(placeholderColor);
            String url = ((SponsorItem) data).imageUrl;
            if (!TextUtils.isEmpty(url)) {
                imageRequester.load(url).into(holder.imageView);
            }
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the app-wide context, so this tap still works after clearGridAdapters
                    // has set context to null.
                    MarketLauncher.openMarket(Globals.appContext, ((SponsorItem) data).link);
                }
            });
        }
        return view;
    }

    /**
     * Caches the image, checkbox and more views of one grid cell.
     */
    final class GridHolder {
        ImageView imageView;
        PaddingCheckBox checkBox;
        View moreView;

        public GridHolder(View view) {
            imageView = (ImageView) view.findViewById(R.id.ivItemIcon1);
            checkBox = (PaddingCheckBox) view.findViewById(R.id.cbItem1);
            moreView = view.findViewById(R.id.more);
        }
    }
}
