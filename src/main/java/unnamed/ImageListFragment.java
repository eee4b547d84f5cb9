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
    private ImageLoadTask loadTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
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
        if (loaded && adapter.getGroupCount() == 0) {
            listView.setEmptyType(1);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitleRes(cn.tranpus.R.string.images);
    }

    @Override
    public void loadData() {
        super.loadData();
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        loadTask = new ImageLoadTask(this);
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    @Override
    protected void refreshContent() {
        super.refreshContent();
        adapter.reset();
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        ImageItem item = adapter.getChildItem(groupPosition, childPosition);
        if (selectionMode) {
            adapter.toggleSelection(item, groupPosition);
            return true;
        }
        if (!ClickThrottle.allowClick() || getActivity() == null) {
            return true;
        }
        AnalyticsReporter.report("image_list", item);
        ArrayList<ImageItem> images = new ArrayList<>(adapter.children.get(adapter.groups.get(groupPosition)));
        startActivityForResult(TransferLauncher.createImageReaderIntent(getActivity(), images, childPosition,
                selectedItems.size(), 0, false, 1), 1);
        return true;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        Object group = view.getTag(R.id.expendableGroupTag);
        if (group == null) {
            return false;
        }
        int groupPosition = (Integer) group;
        adapter.toggleSelection(adapter.getChildItem(groupPosition, (Integer) view.getTag(R.id.expendableChildTag)), groupPosition);
        return true;
    }

    /** The viewer checks the same ImageItems; result 3 (send) or 18 (transfer) sends the checked ones. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != 1) {
            return;
        }
        adapter.syncSelection();
        if ((resultCode == 3 || resultCode == 18) && !selectedItems.isEmpty() && getActivity() != null) {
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
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_pick_common_group, parent, false);
                convertView.setTag(new GroupViewHolder(convertView));
            }
            ArchiveItem group = groups.get(groupPosition);
            GroupViewHolder holder = (GroupViewHolder) convertView.getTag();
            holder.title.setText(group.name + "(" + getChildrenCount(groupPosition) + ")");
            holder.checkBox.setChecked(group.selected);
            holder.indicator.setVisibility(isExpanded ? View.VISIBLE : View.GONE);
            bindCheckBox(holder.checkBox, group, groupPosition);
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_pick_music, parent, false);
                convertView.setTag(new ExtendedItemHolder(convertView));
            }
            convertView.setTag(R.id.expendableGroupTag, groupPosition);
            convertView.setTag(R.id.expendableChildTag, childPosition);
            ImageItem item = getChildItem(groupPosition, childPosition);
            ExtendedItemHolder holder = (ExtendedItemHolder) convertView.getTag();
            holder.titleView.setText(item.getName());
            holder.contentText.setText(FileInfoUtils.formatSize(item.getFile().length()));
            holder.checkBox.setChecked(item.selected);
            holder.topSpacing.setVisibility(childPosition == 0 ? View.VISIBLE : View.GONE);
            holder.bottomSpacing.setVisibility(isLastChild ? View.VISIBLE : View.GONE);
            holder.divider.setVisibility(isLastChild ? View.GONE : View.VISIBLE);
            holder.divider2.setVisibility(isLastChild ? View.VISIBLE : View.GONE);
            Glide.with(ImageListFragment.this).load(item.getFile()).placeholder(R.color.loading_pic).centerCrop().into(holder.icon);
            bindCheckBox(holder.checkBox, item, groupPosition);
            return convertView;
        }
    }
}
