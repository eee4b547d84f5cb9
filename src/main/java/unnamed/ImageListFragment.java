/*
 * A list fragment of images grouped by folder. loadData starts an ImageLoadTask, and the grouped
 * adapter holds the groups and their children. A child tap either toggles selection or opens the
 * image viewer on the tapped group with request code 1. The viewer's result syncs the adapter's
 * selection and can queue the selected files for a transfer session. The view reuses the audio
 * picker's layout and list id.
 */
package unnamed;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import com.belvoto.transfer.ui.activity.TransferSessionActivity;
import com.bumptech.glide.Glide;
import com.filemanager.common.view.widget.EmptyExpandableListView;
import com.wonderdev.loxo.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The Images page: the device's pictures grouped by folder. A tap opens the group in the image
 * viewer, whose checks come back as the page's selection; a long press or a tap while selecting
 * toggles an image.
 */
public final class ImageListFragment extends BaseListFragment implements AdapterView.OnItemLongClickListener, ExpandableListView.OnChildClickListener {
    /** Result of one load: folders in display order and the images of each. */
    static final class ImageListData {
        ArrayList<ArchiveItem> groups;
        HashMap<ArchiveItem, ArrayList<ImageItem>> childrenByGroup;
    }

    /** Bucket to show, or 0 for all folders. */
    long bucketId;
    ImageListAdapter adapter;
    EmptyExpandableListView listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Missing arguments, or a missing key, leave bucketId at 0.
            bucketId = getArguments().getLong("bucket_id", 0L);
        }
        adapter = new ImageListAdapter(LayoutInflater.from(context));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pick_audio, container, false);
        listView = (EmptyExpandableListView) view.findViewById(R.id.lvAudio);
        listView.setNoContentTextRes(R.string.no_image);
        listView.setAdapter(adapter);
        listView.setOnChildClickListener(this);
        listView.setOnItemLongClickListener(this);
        // When the view is rebuilt after a load that found nothing, the empty state is set at once
        // instead of waiting for another load.
        if (loaded && adapter.getGroupCount() == 0) {
            listView.setEmptyType(1);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The title string comes from the cn.tranpus resources, not from this app's R.
        setTitleRes(cn.tranpus.R.string.images);
    }

    @Override
    public void loadData() {
        super.loadData();
        // super.loadData runs first; then the load task is given this fragment.
        runLoad(new ImageLoadTask(this));
    }

    @Override
    protected void refreshContent() {
        super.refreshContent();
        // Clears the adapter after the base refresh has run.
        adapter.reset();
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        ImageItem item = adapter.getChildItem(groupPosition, childPosition);
        // While selecting, a tap only toggles the item; the throttle and the viewer are skipped.
        if (selectionMode) {
            adapter.toggleSelection(item, groupPosition);
            return true;
        }
        // Rapid repeated taps, and taps while the fragment is detached, are swallowed but still
        // reported as handled.
        if (!ClickThrottle.allowClick() || getActivity() == null) {
            return true;
        }
        AnalyticsReporter.report("image_list", item);
        // Passes a copy of the tapped group's images, so the viewer's list is separate from the
        // adapter's. childPosition is where the viewer opens, and the current selection count goes
        // along with it.
        ArrayList<ImageItem> images = new ArrayList<>(adapter.children.get(adapter.groups.get(groupPosition)));
        startActivityForResult(TransferLauncher.createImageReaderIntent(getActivity(), images, childPosition,
                selectedItems.size(), 0, false, 1), 1);
        return true;
    }

    /** The viewer checks the same ImageItems; result 3 (send) or 18 (transfer) sends the checked ones. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the viewer's request code 1 is handled.
        if (requestCode != 1) {
            return;
        }
        // Runs for every result, a cancel included, so checks made in the viewer show up in the
        // list.
        adapter.syncSelection();
        if ((resultCode == 3 || resultCode == 18) && !selectedItems.isEmpty() && getActivity() != null) {
            // A copy is queued, so clearSelection below does not empty what was queued.
            TransferQueue.getInstance().addAll(new ArrayList<FileItem2>(selectedItems));
            TransferSessionActivity.startWithFileExplorer(getActivity());
            clearSelection();
        }
    }

    final class ImageListAdapter extends BaseGroupedAdapter<ImageItem> {
        ImageListAdapter(LayoutInflater inflater) {
            super(inflater);
        }

        @Override
        protected void bindChild(ImageItem item, ExtendedItemHolder holder) {
            super.bindChild(item, holder);
            // Glide is bound to the fragment's lifecycle. The loading_pic color shows until the
            // center-cropped file appears in the icon.
            Glide.with(ImageListFragment.this).load(item.getFile()).placeholder(R.color.loading_pic).centerCrop().into(holder.icon);
        }
    }
}
