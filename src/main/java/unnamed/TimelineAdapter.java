/*
 * Feeds the timeline list: file groups from items mixed with special rows from specialItems, which
 * is keyed by list position. A special key from 0 up to the running row count is inserted at that
 * position. The key -2 ad becomes an extra last row once the list reaches eight rows. getCount,
 * getItem and getItemViewType each recompute this layout, and each pass through computeCount
 * refreshes the hasAd flag they read. Group rows show either a grid for images and videos or
 * stacked file rows. Ad rows bind a horizontal pager. Grids and ad adapters are cached per
 * position across row recycling.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.filemanager.common.view.widget.PaddingCheckBox;
import com.belvoto.filemanager.FileExplorerActivity;
import com.belvoto.filemanager.timeline.widget.TimelineLinearItemView;
import com.belvoto.filemanager.widget.InScrollGridView;
import com.belvoto.transfer.widget.HorizonAdViewPager;
import com.wonderdev.loxo.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class TimelineAdapter extends BaseAdapter {

    public Context context;
    public BaseFragment.NavigationHost selectionListener;
    public List<TimelineGroup> items = new ArrayList<TimelineGroup>();
    public LayoutInflater inflater;
    public RequestQueue requestQueue;
    private ImageLoader imageLoader;
    /**
     * Grid view per list position, kept across binds so a recycled row reuses the same grid for
     * that position.
     */
    public SparseArray<GridView> gridViews = new SparseArray<GridView>();
    /**
     * AdPagerAdapter per ad row position, reused when that row is bound again.
     */
    public SparseArray<AdPagerAdapter> adAdapters = new SparseArray<AdPagerAdapter>();
    /**
     * Non-group rows keyed by list position. Iteration runs in ascending key order, so -2 comes
     * before every non-negative key.
     */
    public SparseArray<TimelineItem> specialItems = new SparseArray<TimelineItem>();
    private int gridSpacing;
    private int gridMargin;
    public TimelineFragment pagerListener;
    /**
     * True while the recommended sponsor tile may still be offered; it is cleared once the first
     * group has been flagged.
     */
    private boolean showRecommend;
    /**
     * Written by computeCount as a side effect, so it is only current right after that call.
     */
    private boolean hasAd;
    private Fragment fragment;

    public TimelineAdapter(Fragment fragment, BaseFragment.NavigationHost listener) {
        context = fragment.getContext();
        this.fragment = fragment;
        selectionListener = listener;
        inflater = LayoutInflater.from(context);
        RequestQueue queue = requestQueue = RequestQueueHolder.getInstance(context).getRequestQueue();
        imageLoader = new ImageLoader(queue, ImageCacheHolder.get());
        gridSpacing = DeviceUtils.dpToPx(context, 3);
        gridMargin = DeviceUtils.dpToPx(context, 8);
        // The recommendation is offered only when the remote "enable" value is 1, it has been
        // shown fewer than two times, and the last showing is more than 12 hours (43,200,000 ms)
        // away. Math.abs makes a stored stamp in the future count as distance too.
        showRecommend = ConfigManager.getInstance(context).getInt("enable", 0) == 1 &&
                PrefsUtil.getInt(context, "timeline_recommend_shown_time", 0) < 2 &&
                Math.abs(PrefsUtil.getLong(context, "timeline_recommend_shown_stamp") - System.currentTimeMillis()) > 12 * 60 * 60 * 1000L;
    }

    /**
     * Counts the groups plus the inserted special rows, leaves out the trailing -2 ad, and sets
     * hasAd along the way.
     */
    private int computeCount() {
        int count = items.size();
        hasAd = false;
        int specialCount = specialItems.size();
        int index;
        for (int i = 0; i < specialCount; i++) {
            index = specialItems.keyAt(i);
            // Keys come in ascending order and each accepted key raises the limit for the next
            // one. With 5 groups and keys 2, 6 and 9, the count goes to 6, then 7, and 9 is
            // skipped.
            if (index >= 0 && index <= count) {
                count++;
            }
            // key -2 marks the ad shown at the end of a long list
            hasAd |= index == -2;
        }
        return count;
    }

    @Override
    public int getCount() {
        int count = computeCount();
        boolean isLong = isLongList();
        // The -2 ad adds a row only once the list already has eight rows. For example, 7 groups
        // plus a special at 3 and the -2 ad give 8, then 9.
        if (hasAd && isLong) {
            count++;
        }
        return count;
    }

    /**
     * A list counts as long at eight or more rows, counting inserted specials but not the trailing
     * ad.
     */
    public boolean isLongList() {
        int count = computeCount();
        return count > 0 && count >= 8;
    }

    @Override
    public Object getItem(int position) {
        // getCount runs computeCount first, so hasAd is current for the check below.
        int count = getCount();
        boolean isLong = isLongList();
        if (isLong && hasAd && position == count - 1) {
            return specialItems.get(-2);
        }

        int specialCount = specialItems.size();
        int key, reallyPos = position, adCount = 0;
        // Walks the keys in ascending order. A key equal to position returns that special, each
        // non-negative key below position moves the group index back by one, -2 is skipped, and
        // the first larger key ends the scan. With 7 groups and specials at 3 and -2, position 5
        // passes -2, counts key 3, and maps to items.get(4).
        for (int i = 0; i < specialCount; i++) {
            key = specialItems.keyAt(i);
            if (key == position) {
                return specialItems.get(key);
            } else if (position > key && key >= 0) {
                adCount++;
            } else if (key == -2) {
                continue;
            } else {
                break;
            }
        }
        reallyPos -= adCount;
        count = items.size();
        // When the shifted index is past the last group, this falls back to the first group for a
        // type-0 row, or else to the special stored under key 0.
        if (reallyPos >= items.size() && specialItems.size() > 0) {
            if (getItemViewType(position) == 0 && count > 0) return items.get(0);
            return specialItems.get(0);
        } else {
            return items.get(reallyPos);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // getView inflates the group layout for type 0 and the ad layout for any other type.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        int count = getCount();
        boolean isLong = isLongList();
        // The trailing -2 ad reports type 1 directly; inserted specials report their own
        // getViewType, and groups report 0.
        if (hasAd && isLong && position == count - 1) {
            return 1;
        } else {
            int specialCount = specialItems.size();
            for (int i = 0; i < specialCount; i++) {
                if (specialItems.keyAt(i) == position)
                    return specialItems.valueAt(i).getViewType();
            }
            return 0;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;
        TimeHolder holder;
        if (view == null) {
            // The type is checked only when inflating. A recycled view arrives with its holder,
            // because ListView hands back views that match the types from getItemViewType.
            int viewType = getItemViewType(position);
            if (viewType == 0) {
                view = inflater.inflate(R.layout.filemanager_timeline_item, parent, false);
                holder = new ItemHolder(view);
            } else {
                view = inflater.inflate(R.layout.filemanager_timeline_ad_item, parent, false);
                holder = new AdHolder(view);
            }
            view.setTag(holder);
        } else {
            holder = (TimeHolder) view.getTag();
        }
        if (holder instanceof ItemHolder) {
            final ItemHolder itemHolder = (ItemHolder) holder;
            final TimelineGroup item = (TimelineGroup) getItem(position);
            itemHolder.timeView.setText(item.getTimeLabel());
            // Tapping the title opens the group's folder, but only when both title and path are
            // non-empty; any current selection is cleared first.
            itemHolder.titleGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(item.title) && !TextUtils.isEmpty(item.path)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("title", item.title);
                        if (selectionListener != null && selectionListener.hasSelection()) {
                            ((FileExplorerActivity) context).clearSelection(true);
                        }
                        ((FileExplorerActivity) context).openStorageFolder(item.path, "timeline_file_item", "timeline");
                    }
                }
            });
            itemHolder.titleView.setText(item.title);
            final List<FileItem2> files = item.files;
            // Each group needs at least one file, and the first file's type picks either the grid
            // layout (image or video) or the list layout.
            FileItem2 file1 = files.get(0);
            // The first image or video group bound with fewer than eight files gets the recommend
            // flag. showRecommend then turns off for this adapter, and the saved count and time
            // feed the next constructor's check. Groups of eight or more files leave it on for
            // later groups.
            if ((file1 instanceof ImageItem || file1 instanceof VideoItem) && showRecommend) {
                if (files.size() < 8) {
                    item.recommended = true;
                    showRecommend = false;
                    PrefsUtil.putInt(context, "timeline_recommend_shown_time",
                            PrefsUtil.getInt(context, "timeline_recommend_shown_time", 0) + 1);
                    PrefsUtil.putLong(context, "timeline_recommend_shown_stamp", System.currentTimeMillis());
                }
            }
            LinearLayout contentView = itemHolder.contentView;
            final String path = item.path, title = item.title;
            final boolean recommended = item.recommended;
            // Rows are recycled, so the old content is removed before the row is rebuilt.
            contentView.removeAllViews();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            final FileItem2 fi = files.get(0);
            if (fi instanceof ImageItem || fi instanceof VideoItem) {
                int margin = gridMargin;
                params.bottomMargin = margin;
                params.leftMargin = margin;
                params.rightMargin = margin;
                // The cached grid may still sit in another recycled row, so it is detached before
                // being added, because Android rejects adding a view that already has a parent.
                GridView gridView = gridViews.get(position);
                if (gridView == null) {
                    gridView = new InScrollGridView(context);
                    gridView.setNumColumns(3);
                    gridView.setHorizontalSpacing(gridSpacing);
                    gridView.setVerticalSpacing(gridSpacing);
                    gridViews.put(position, gridView);
                }
                ViewParent parent1 = gridView.getParent();
                if (parent1 != null && parent1 instanceof ViewGroup) {
                    ((ViewGroup) parent1).removeView(gridView);
                }
                contentView.addView(gridView, params);
                // A fresh PicGridAdapter is set on every bind, carrying the group's current
                // recommended flag.
                gridView.setAdapter(new PicGridAdapter(fragment, inflater, files,
                        selectionListener, title, path, recommended));
            } else {
                int size = files.size();
                for (int i = 0; i < size; i++) {
                    final FileItem2 fileItem = files.get(i);
                    final TimelineLinearItemView linearItem = new TimelineLinearItemView(context);
                    contentView.addView(linearItem, params);
                    linearItem.setClickable(true);
                    linearItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AnalyticsReporter.reportClick("recent_tab", fileItem);
                            // For files under an app folder, a dialog asks first and, on confirm,
                            // opens the parent folder instead of the file.
                            if (FileInfoUtils.isAppFolder(fileItem.getFile().getAbsolutePath())) {
                                DialogManager2.show(new SimpleDialog(context)
                                        .setContent(R.string.skip_to_folder)
                                        .setLeftButton(cn.tranpus.R.string.cancel, null)
                                        .setRightButton(R.string.skip_to, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                File file = fileItem.getFile();
                                                if (file != null && file.getParentFile() != null) {
                                                    if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(file.getParentFile().getPath())) {
                                                        Bundle bundle = new Bundle();
                                                        bundle.putString("title", title);
                                                        if (selectionListener != null && selectionListener.hasSelection()) {
                                                            ((FileExplorerActivity) context).clearSelection(true);
                                                        }
                                                        ((FileExplorerActivity) context).openStorageFolder(
                                                                file.getParentFile().getPath(), "timeline_file_item", "timeline");
                                                    }
                                                }
                                            }
                                        }));
                            } else {
                                // The text opener runs first; the general opener runs only if it
                                // returns false and context is an Activity.
                                boolean isTxt = context instanceof Activity ?
                                        FileOpener.openTextFile((Activity) context, fileItem.getFile().getAbsolutePath()) : false;
                                if (!isTxt && context instanceof Activity) {
                                    FileOpener.openFile((FileExplorerActivity) context, fileItem.getFile().getAbsolutePath());
                                }
                            }
                        }
                    });
                    final PaddingCheckBox rightActionCB = linearItem.getRightActionCB();
                    rightActionCB.setClickable(true);
                    rightActionCB.setChecked(fileItem.selected);
                    rightActionCB.setOnCheckChangedListener(new PaddingCheckBox.OnCheckChangedListener() {
                        @Override
                        public void onCheckChanged(boolean isChecked) {
                            // The checkbox flips the model's flag and does not read isChecked.
                            fileItem.selected = !fileItem.selected;
                            if (selectionListener != null) {
                                selectionListener.onItemSelected(fileItem);
                            }
                        }
                    });
                    linearItem.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            // Long press toggles the same flag and updates the checkbox to match.
                            boolean selected = !fileItem.selected;
                            fileItem.selected = selected;
                            if (selectionListener != null) {
                                selectionListener.onItemSelected(fileItem);
                            }
                            rightActionCB.setChecked(selected, false);
                            return true;
                        }
                    });
                    ImageView imageView = linearItem.getLeftIconIV();
                    // Audio rows get a fixed music icon; other files get a thumbnail loaded from
                    // the file name.
                    if (fileItem instanceof AudioItem) {
                        linearItem.setLeftImgType(3);
                        imageView.setImageResource(com.file.deal.R.drawable.icon_item_music);
                    } else {
                        ThumbnailLoader2.load(fileItem.getName(), imageView, context);
                    }
                    linearItem.getTitleTV().setText(fileItem.getName());
                    // The fifth row or the last row gets an 8dp spacer and no bottom divider. If
                    // the group has more than five files, a read-more row follows the fifth row
                    // and the loop stops. So 7 files show rows 0 to 4 plus read more, while
                    // exactly 5 files show all five.
                    if (i == size - 1 || i == 4) {
                        linearItem.addView(new View(linearItem.getContext()),
                                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                        DeviceUtils.dpToPx(linearItem.getContext(), 8)));
                        linearItem.setBottomDivideDisplay(false);
                        if (size > 5) {
                            View rmtView = inflater.inflate(R.layout.read_more_text, contentView, false);
                            if (rmtView != null) {
                                contentView.addView(rmtView);
                                rmtView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // ClickThrottle filters out repeated taps before the
                                        // folder opens.
                                        if (ClickThrottle.allowClick()) {
                                            if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(path)) {
                                                Bundle bundle = new Bundle();
                                                bundle.putString("title", title);
                                                if (selectionListener != null && selectionListener.hasSelection()) {
                                                    ((FileExplorerActivity) context).clearSelection(true);
                                                }
                                                ((FileExplorerActivity) context).openStorageFolder(path, "timeline_file_item", "timeline");
                                            }
                                        }
                                    }
                                });
                                break;
                            }
                        }
                    }
                }
            }

        } else if (holder instanceof AdHolder) {
            AdHolder adHolder = (AdHolder) holder;
            AdTimelineItem adItem = (AdTimelineItem) getItem(position);
            HorizonAdViewPager adPager = adHolder.adPager;
            List<AdObject> objects = adItem.ads;
            // Ad adapters are cached per position. A new one gets the shared ImageLoader and the
            // pagerListener. A cached one takes the new ads list only if the reference has
            // changed, and is then set on this row's pager again.
            if (adAdapters.get(position) == null) {
                AdPagerAdapter adapter = new AdPagerAdapter(context.getApplicationContext(), objects, imageLoader, position);
                if (pagerListener != null) {
                    adapter.pagerListener = pagerListener;
                }
                adPager.setAdapter(adapter);
                adAdapters.put(position, adapter);
            } else {
                AdPagerAdapter adapter = adAdapters.get(position);
                if (adapter != null) {
                    if (adapter.ads != null && adapter.ads != objects) {
                        adapter.ads = objects;
                        adapter.notifyDataSetChanged();
                    }
                    adPager.setAdapter(adAdapters.get(position));
                }
            }
        }
        return view;
    }

    /**
     * Drops the context and selection listener from each cached grid's adapter and leaves the grid
     * views in gridViews. Every cached grid has a PicGridAdapter, since getView sets one right
     * after caching the grid.
     */
    public void clearGridAdapters() {
        int count = gridViews.size();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                GridView gridView = gridViews.valueAt(i);
                PicGridAdapter adapter = (PicGridAdapter) gridView.getAdapter();
                adapter.context = null;
                if (adapter.listener != null) {
                    adapter.listener = null;
                }
            }
        }
    }

    /**
     * Holder shared by both row layouts, each of which contains the time label view.
     */
    static class TimeHolder {
        TextView timeView;

        TimeHolder(View view) {
            timeView = (TextView) view.findViewById(R.id.timeline_time_tv);
        }
    }

    static final class AdHolder extends TimeHolder {
        HorizonAdViewPager adPager;

        AdHolder(View view) {
            super(view);
            adPager = (HorizonAdViewPager) view.findViewById(cn.tranpus.R.id.ad_content);
            adPager.setOnPageChangeListener(new HorizonAdViewPager.SimpleOnPageChangeListener() {
            });
        }
    }

    static final class ItemHolder extends TimeHolder {
        TextView titleView;
        LinearLayout titleGroup, contentView;

        ItemHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.timeline_title_tv);
            titleGroup = (LinearLayout) view.findViewById(R.id.timeline_title_group);
            contentView = (LinearLayout) view.findViewById(R.id.timeline_content);
        }
    }
}
