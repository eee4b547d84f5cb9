/*
 * Shows the files of the public Downloads directory, grouped by kind, in an expandable list that
 * supports selection. loadData scans the directory on a background AsyncTask, sorts the files by
 * name, and puts each non-directory file into a category named by a localized string. It also tags
 * every item with a numeric category code. onPostExecute hands the sorted groups to
 * DownloadListAdapter through setDownloadGroups. A new load cancels the previous task and
 * onDestroy cancels the last one. A child tap toggles selection in selection mode and otherwise
 * opens the entry, while a long press toggles selection.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import com.filemanager.common.view.widget.EmptyExpandableListView;
import com.belvoto.filemanager.FileExplorerActivity;
import com.belvoto.transfer.TheApplication;
import com.belvoto.transfer.ui.activity.TextReaderActivity;
import com.belvoto.transfer.utils.DiskScanner;
import com.wonderdev.loxo.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DownloadFragment extends BaseListFragment implements AdapterView.OnItemLongClickListener, ExpandableListView.OnChildClickListener {
    EmptyExpandableListView listView;
    DownloadListAdapter adapter;
    /**
     * The running scan, kept so that a newer load or onDestroy can cancel it.
     */
    private AsyncTask<Context, Void, DownloadGroups> loadTask;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is built here, before onCreateView attaches it to the list, using the
        // context stored in onAttach.
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        adapter = this.new DownloadListAdapter(inflater);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (this.loadTask != null) {
            this.loadTask.cancel(true);
            this.loadTask = null;
        }
    }

    @Override
    public final void loadData() {
        super.loadData();
        // Cancelling the older scan keeps its result from being delivered, so an older result
        // never overwrites a newer one.
        if (this.loadTask != null) {
            this.loadTask.cancel(true);
        }
        FragmentActivity activity = this.getActivity();
        // No scan starts without a live activity; the list then keeps its previous data.
        if (activity != null && !activity.isFinishing()) {
            this.loadTask = new AsyncTask<Context, Void, DownloadGroups>() {
                @Override
                protected final DownloadGroups doInBackground(Context... params) {
                    List<ArchiveItem> archiveItems = new ArrayList<ArchiveItem>();
                    // Maps each group item to its file list; the same list object is also stored
                    // in the group's items field.
                    HashMap<ArchiveItem, List<DownloadFileItem>> subItemsMap;
                    subItemsMap = new HashMap<ArchiveItem, List<DownloadFileItem>>();
                    HashMap<String, List<DownloadFileItem>> archiveMap = new HashMap<String, List<DownloadFileItem>>();
                    String dowloadPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
                    String folder = dowloadPath;
                    if (!TextUtils.isEmpty(folder)) {
                        DiskScanner localFileLoader = new DiskScanner();
                        List<File> fileList = localFileLoader.queryFiles(folder);
                        int count = 0;
                        // A null scan result is treated like an empty folder: the loops do nothing
                        // and an empty result is still delivered.
                        if (fileList != null) {
                            count = fileList.size();
                        }
                        if (count > 0) {
                            // Sorting the whole list by name first means each category list fills
                            // in case-insensitive name order.
                            Collections.sort(fileList, new FileNameComparator(DownloadFragment.this));
                        }
                        for (int i = 0; i < count; i++) {
                            File file = fileList.get(i);
                            // Directories in the scan result are skipped; only files are grouped.
                            if (!file.isDirectory()) {
                                String fileName = file.getName();
                                String catName;
                                // The first check that matches decides the category, so the order
                                // matters when a name passes more than one check; an empty name,
                                // or one that passes none, goes to other.
                                if (TextUtils.isEmpty(fileName)) {
                                    catName = ResourceText.getString(cn.tranpus.R.string.other);
                                } else if (MimeIcons.isPlainText(fileName)) {
                                    catName = ResourceText.getString(R.string.docs);
                                } else if (MimeIcons.isVideo(fileName)) {
                                    catName = ResourceText.getString(cn.tranpus.R.string.videos);
                                } else if (MimeIcons.isAudio(fileName)) {
                                    catName = ResourceText.getString(cn.tranpus.R.string.music);
                                } else if (MimeIcons.isImage(fileName)) {
                                    catName = ResourceText.getString(cn.tranpus.R.string.images);
                                } else if (MimeIcons.isApk(fileName)) {
                                    catName = ResourceText.getString(R.string.apk_files);
                                } else if (MimeIcons.isZip(fileName)) {
                                    catName = ResourceText.getString(R.string.packages);
                                } else {
                                    catName = ResourceText.getString(cn.tranpus.R.string.other);
                                }
                                // The first file of a category creates that category's list under
                                // its title.
                                List<DownloadFileItem> items = archiveMap.get(catName);
                                if (items == null) {
                                    items = new ArrayList<DownloadFileItem>();
                                    items.add(new DownloadFileItem(file.getAbsolutePath()));
                                    archiveMap.put(catName, items);
                                } else {
                                    items.add(new DownloadFileItem(file.getAbsolutePath()));
                                }
                            }
                        }
                    }
                    // HashMap iteration order is not defined, so archiveItems is sorted with
                    // FileCategoryComparator at the end.
                    if (archiveMap.size() > 0) {
                        for (Map.Entry<String, List<DownloadFileItem>> entry : archiveMap.entrySet()) {
                            String cat = entry.getKey();
                            List<DownloadFileItem> archiveFilesList = entry.getValue();
                            ArchiveItem archiveItem = new ArchiveItem(cat);
                            archiveItems.add(archiveItem);
                            subItemsMap.put(archiveItem, archiveFilesList);
                            // The group and subItemsMap share one list, so both always hold the
                            // same files.
                            archiveItem.items = archiveFilesList;
                            for (DownloadFileItem item : archiveFilesList) {
                                // category code derived from the group title; packages and unknown titles use 16
                                int category = 16;
                                if (!TextUtils.isEmpty(cat)) {
                                    // Titles are matched against TheApplication.appContext
                                    // strings. Example: the videos title gives 11, images 12,
                                    // music 13, APK files 14 and docs 18.
                                    if (TextUtils.equals(cat, TheApplication.appContext.getString(R.string.docs))) {
                                        category = 18;
                                    } else if (TextUtils.equals(cat, TheApplication.appContext.getString(cn.tranpus.R.string.videos))) {
                                        category = 11;
                                    } else if (TextUtils.equals(cat, TheApplication.appContext.getString(cn.tranpus.R.string.music))) {
                                        category = 13;
                                    } else if (TextUtils.equals(cat, TheApplication.appContext.getString(cn.tranpus.R.string.images))) {
                                        category = 12;
                                    } else if (TextUtils.equals(cat, TheApplication.appContext.getString(R.string.apk_files))) {
                                        category = 14;
                                    } else if (TextUtils.equals(cat, TheApplication.appContext.getString(R.string.packages))) {
                                        category = 16;
                                    }
                                }
                                // Every file in a group ends up with the same code, recomputed for
                                // each item.
                                item.category = category;
                            }
                        }
                    }

                    FileCategoryComparator categoryComparator = new FileCategoryComparator();
                    Collections.sort(archiveItems, categoryComparator);
                    DownloadGroups downloadGroups = new DownloadGroups();
                    downloadGroups.items = archiveItems;
                    downloadGroups.groups = subItemsMap;
                    return downloadGroups;
                }

                @Override
                protected final void onPostExecute(DownloadGroups result) {
                    // Drops the result when the task was cancelled, the activity is gone or
                    // finishing, or there is no result.
                    if (isCancelled() || getActivity() == null || getActivity().isFinishing() || result == null) {
                        return;
                    }
                    DownloadFragment.this.setDownloadGroups(result.items, result.groups);
                }
            };
            // Runs on the shared thread pool rather than the default serial executor, so it does
            // not wait behind other AsyncTasks.
            this.loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Context[0]);
        }
    }

    private void setDownloadGroups(List<ArchiveItem> items, HashMap<ArchiveItem, List<DownloadFileItem>> itemsMap) {
        // An empty result sets empty type 1 before the data reaches the adapter; refreshEmptyState
        // then updates the list's empty view.
        if (items == null || items.size() == 0) {
            this.listView.setEmptyType(1);
        }
        this.adapter.setData(items, itemsMap);
        this.listView.refreshEmptyState();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pick_audio, container, false);
        this.listView = (EmptyExpandableListView) view.findViewById(R.id.lvAudio);
        this.listView.setNoContentTextRes(com.misaza.maxwell.R.string.no_files);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnChildClickListener(this);
        this.listView.setOnItemLongClickListener(this);
        return view;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.setTitleRes(R.string.filemanager_sidebar_menu_downloads);
        // When loaded is already set and the adapter has no groups, the empty type is set again on
        // the newly created list view.
        if (loaded && this.adapter.getGroupCount() == 0) {
            this.listView.setEmptyType(1);
        }
    }

    @Override
    protected final void refreshContent() {
        super.refreshContent();
        adapter.reset();
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        Object groupTag = view.getTag(R.id.expendableGroupTag);
        // Only child rows carry the group and child tags, which getChildView sets; for any other
        // row the long press is not consumed.
        if (groupTag == null) {
            return false;
        }
        int groupPosition = (Integer) groupTag;
        int childPosition = (Integer) view.getTag(R.id.expendableChildTag);

        DownloadFileItem item = adapter.getChildItem(groupPosition, childPosition);
        // Toggles selection instead of opening the file; returning true consumes the press.
        adapter.toggleSelection(item, groupPosition);
        return true;
    }

    @Override
    public final boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
        DownloadFileItem item = adapter.getChildItem(groupPosition, childPosition);
        // In selection mode a tap only toggles the item.
        if (selectionMode) {
            this.adapter.toggleSelection(item, groupPosition);
        } else {
            // Rapid repeated taps are swallowed but still reported as handled.
            if (!ClickThrottle.allowClick()) {
                return true;
            }
            AnalyticsReporter.report("download_list", item);
            String filePath = item.getFile().getAbsolutePath();
            // openFile records whether the folder route or the text route took the tap; if neither
            // did, FileOpener gets the path. Example: a folder under a host that is not
            // FileExplorerActivity leaves it false and falls through to FileOpener.
            boolean openFile = false;
            if (FileInfoUtils.isFolder(filePath)) {
                if (this.getActivity() instanceof FileExplorerActivity) {
                    FileExplorerActivity activity = (FileExplorerActivity) this.getActivity();
                    openFile = true;
                    activity.openStorageFolder(filePath, "download_list", "download");
                }
            } else if (FileOpener.isTextReadable(filePath)) {
                openFile = true;
                TextReaderActivity.start2(this.getActivity(), filePath);
            }

            // A successful open flags the activity for refresh.
            if (!openFile && FileOpener.openFile(this.activity, item.getFile().getAbsolutePath())) {
                markRefresh();
            }
        }
        return true;
    }

    @Override
    public final boolean isSelectable() {
        return true;
    }

    /**
     * Result passed from the background scan to onPostExecute: the sorted groups and their file
     * lists.
     */
    static final class DownloadGroups {
        List<ArchiveItem> items;
        HashMap<ArchiveItem, List<DownloadFileItem>> groups;
    }

    /**
     * Group rows show a title with a count and a checkbox. Child rows show name, size and detail,
     * and carry the position tags that the long press reads.
     */
    final class DownloadListAdapter extends BaseExpandableListAdapter.BaseGroupedAdapter<DownloadFileItem> {

        DownloadListAdapter(LayoutInflater inflater) {
            super(inflater);
        }

        @Override
        final void refreshGroup(int groupPosition) {
            super.refreshGroup(groupPosition);
        }

        @Override
        public final void onGroupExpanded(int groupPosition) {
            super.onGroupExpanded(groupPosition);
        }

        @Override
        public final void onGroupCollapsed(int groupPosition) {
            super.onGroupCollapsed(groupPosition);
        }

        @Override
        public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_pick_common_group, parent, false);
                GroupViewHolder holder = new GroupViewHolder(convertView);
                convertView.setTag(holder);
            }
            ArchiveItem group = this.groups.get(groupPosition);
            GroupViewHolder holder = (GroupViewHolder) convertView.getTag();
            // Example: a group named Videos holding 3 files shows Videos(3).
            String grp = group.name + "(" + this.getChildrenCount(groupPosition) + ")";
            holder.title.setText(grp);
            holder.checkBox.setChecked(group.selected);

            // The indicator view is visible only while the group is expanded.
            final int resId = isExpanded ? View.VISIBLE : View.GONE;
            holder.indicator.setVisibility(resId);
            bindCheckBox(holder.checkBox, group, groupPosition);
            return convertView;
        }

        @Override
        public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            // New rows get a holder and a clickable checkbox; recycled rows reuse both.
            if (convertView == null) {
                convertView = this.inflater.inflate(R.layout.item_pick_music, parent, false);
                ExtendedItemHolder holder = new ExtendedItemHolder(convertView);
                holder.checkBox.setClickable(true);
                convertView.setTag(holder);
            }
            // Tags are rewritten on every bind because recycled rows move between positions, and
            // onItemLongClick reads them.
            convertView.setTag(R.id.expendableGroupTag, groupPosition);
            convertView.setTag(R.id.expendableChildTag, childPosition);
            DownloadFileItem item = this.getChildItem(groupPosition, childPosition);

            ExtendedItemHolder holder = (ExtendedItemHolder) convertView.getTag();
            holder.titleView.setText(item.name);

            // Formatted size, four spaces, then the item's detail text.
            String detail = FileInfoUtils.formatSize(item.getSize()) + "    " + item.detail;
            holder.contentText.setText(detail);

            holder.checkBox.setChecked(item.selected);
            ThumbnailLoader2.load(new LocalFile(item.path), holder.icon, TheApplication.appContext);

            // Example: in a group of 3, child 0 shows top spacing, and child 2 is last, so its
            // divider is hidden and bottom spacing and the second divider show; child 1 shows only
            // the divider.
            boolean isDividerVisible = (childPosition == (getChildrenCount(groupPosition) - 1));
            holder.topSpacing.setVisibility((childPosition == 0) ? View.VISIBLE : View.GONE);
            if (isDividerVisible) {
                holder.divider.setVisibility(View.GONE);
                holder.bottomSpacing.setVisibility(View.VISIBLE);
                holder.divider2.setVisibility(View.VISIBLE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
                holder.bottomSpacing.setVisibility(View.GONE);
                holder.divider2.setVisibility(View.GONE);
            }
            bindCheckBox(holder.checkBox, item, groupPosition);
            return convertView;
        }
    }
}
