/*
 * Keeps one page's file selection in a shared set and drives the explorer's selection bar from it.
 * The inner grouped adapter registers itself with the page when it is built. Its check boxes and
 * long presses change an item's flag and set membership together, recompute the group's checked
 * state, then call changed, which redraws and reports the total child count to onSelectionChanged.
 * That method opens, updates or closes the explorer's bar by comparing the old and new selection
 * mode. Back presses and select-all from the explorer come back in through canGoBack and
 * onSelectAll.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.belvoto.filemanager.FileExplorerActivity;
import com.wonderdev.loxo.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Base of the explorer pages that keep their own selection (the category pages and the home
 * host): the selected files, joining the explorer's selection bar and select-all, and the grouped
 * list adapter the category pages share.
 */
public abstract class BaseExpandableListAdapter extends BaseFragment implements FileExplorerActivity.SelectAllListener {
    /**
     * Must stay in step with each item's selected flag. select is the single place that changes
     * both, and syncSelection rebuilds the set from the flags.
     */
    protected final HashSet<FileItem2> selectedItems = new HashSet<>();
    /** True while at least one item is selected. */
    public boolean selectionMode;
    /** Selection type handed to the explorer: 2 files (operation bar), 1 apps (app bar). */
    protected int selectionType = 2;
    /**
     * Set by the BaseGroupedAdapter constructor, so the last adapter built wins; while it is null,
     * select-all is reported as unavailable.
     */
    BaseGroupedAdapter<?> groupedAdapter;

    public HashSet<FileItem2> getSelectedItems() {
        return selectedItems;
    }

    public boolean hasSelectedItems() {
        return !getSelectedItems().isEmpty();
    }

    public boolean isSelecting() {
        return selectionMode;
    }

    public boolean isBusy() {
        return false;
    }

    public boolean canSelectAll() {
        return groupedAdapter != null;
    }

    /** Back first ends an active selection; returns whether it did. */
    public boolean onBackPressed() {
        if (!selectionMode) {
            return false;
        }
        clearSelection();
        return true;
    }

    public boolean handleBack() {
        return onBackPressed();
    }

    /** The explorer's back and clear-selection steps reach the page's own back here. */
    @Override
    public boolean canGoBack() {
        return handleBack();
    }

    /** Redraws the page after its selection was cleared. */
    protected void refreshContent() {
    }

    /** Opens a file of the page with the app that handles its type. */
    protected void openFile(FileItem2 item, int type) {
        // Marks the page for refresh only when FileOpener reports that the file was opened; with
        // no attached activity, nothing is opened.
        if (activity != null && FileOpener.openFile(activity, item.path)) {
            markRefresh();
        }
    }

    public void clearSelection() {
        // Flags are reset through the set first; the adapter's reset below also unchecks groups
        // and any children the set did not hold.
        for (FileItem2 item : selectedItems) {
            item.selected = false;
        }
        selectedItems.clear();
        // The old mode is kept so the explorer's bar is closed only if this page actually had a
        // selection.
        boolean was = selectionMode;
        selectionMode = false;
        if (groupedAdapter != null) {
            groupedAdapter.reset();
        }
        refreshContent();
        if (was && activity != null && activity.isSelectMode()) {
            activity.setSelectionMode(false, 0);
        }
    }

    @Override
    public void onSelectAll(boolean all) {
        if (groupedAdapter != null) {
            // Goes through every group and then makes one changed call, so the bar is updated
            // once, not per group.
            groupedAdapter.selectAll(all);
        }
    }

    /** A long press on a child row (tagged in getChildView) toggles it; one on a group is not taken. */
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Only getChildView sets these tags, so a long press on a group header finds null and is
        // not consumed.
        Object group = view.getTag(R.id.expendableGroupTag);
        if (group == null) {
            return false;
        }
        groupedAdapter.toggleChild((Integer) group, (Integer) view.getTag(R.id.expendableChildTag));
        return true;
    }

    /** Brings the explorer's selection bar, title and select-all icon in line with the set. */
    protected void onSelectionChanged(int total) {
        // Selection mode is derived from the set rather than passed in, so callers only need the
        // set to be right before calling.
        boolean was = selectionMode;
        selectionMode = !selectedItems.isEmpty();
        if (activity == null) {
            return;
        }
        if (!selectionMode) {
            if (was) {
                activity.setSelectionMode(false, 0);
            }
            return;
        }
        // The page registers itself for select-all only once it holds a selection.
        activity.selectAllListener = this;
        if (!was) {
            // The bar opens only on the first selected item; later changes just update the title,
            // count and select-all state.
            activity.setSelectionMode(true, selectionType);
        }
        activity.setTitle(selectedItems.size() + " " + getString(R.string.filemanager_title_x_files_selected));
        activity.setOperationAlpha(1.0F);
        activity.updateSelectionCount(selectedItems.size());
        // For example, with 3 of 5 children selected, select-all shows unchecked; at 5 of 5 it
        // shows checked.
        activity.setAllSelected(selectedItems.size() == total);
    }

    /** Groups (ArchiveItem) with their children; a check box selects a child or a whole group. */
    public abstract class BaseGroupedAdapter<T extends FileItem2> extends android.widget.BaseExpandableListAdapter {
        protected final LayoutInflater inflater;
        protected List<ArchiveItem> groups = new ArrayList<>();
        /**
         * ArchiveItem declares no equals or hashCode, so the same group instance must be used as
         * the key here and in groups.
         */
        protected Map<ArchiveItem, ? extends List<T>> children = new HashMap<>();

        protected BaseGroupedAdapter(LayoutInflater inflater) {
            this.inflater = inflater;
            // Registers with the enclosing page, which is how the page's clear and select-all
            // calls reach this adapter.
            groupedAdapter = this;
        }

        public void setData(List<ArchiveItem> groups, Map<ArchiveItem, ? extends List<T>> children) {
            // Null inputs become empty collections, so counts and lookups never meet a null
            // container; non-null collections are kept as passed, not copied.
            this.groups = groups != null ? groups : new ArrayList<ArchiveItem>();
            this.children = children != null ? children : new HashMap<ArchiveItem, List<T>>();
            notifyDataSetChanged();
        }

        @Override
        public int getGroupCount() {
            return groups.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            List<T> list = children.get(groups.get(groupPosition));
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return groups.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return getChildItem(groupPosition, childPosition);
        }

        public T getChildItem(int groupPosition, int childPosition) {
            return children.get(groups.get(groupPosition)).get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Child ids are only the position within the group, so they repeat across groups;
            // hasStableIds reports false to match.
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_pick_common_group, parent, false);
                convertView.setTag(new GroupViewHolder(convertView));
            }
            ArchiveItem group = groups.get(groupPosition);
            GroupViewHolder holder = (GroupViewHolder) convertView.getTag();
            // The title carries the child count, for example "Camera(12)".
            holder.title.setText(group.name + "(" + getChildrenCount(groupPosition) + ")");
            holder.checkBox.setChecked(group.selected);
            holder.indicator.setVisibility(isExpanded ? View.VISIBLE : View.GONE);
            // Resolves to the ArchiveItem overload, so this box selects or clears the whole group.
            bindCheckBox(holder.checkBox, group, groupPosition);
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_pick_music, parent, false);
                convertView.setTag(new ExtendedItemHolder(convertView));
            }
            // Both positions are tagged on every bind because recycled rows move between
            // positions; onItemLongClick reads them back.
            convertView.setTag(R.id.expendableGroupTag, groupPosition);
            convertView.setTag(R.id.expendableChildTag, childPosition);
            T item = getChildItem(groupPosition, childPosition);
            ExtendedItemHolder holder = (ExtendedItemHolder) convertView.getTag();
            holder.checkBox.setChecked(item.selected);
            // Extra top space goes only on the first child. On the last child, the bottom space
            // and divider2 replace the normal divider.
            holder.topSpacing.setVisibility(childPosition == 0 ? View.VISIBLE : View.GONE);
            holder.bottomSpacing.setVisibility(isLastChild ? View.VISIBLE : View.GONE);
            holder.divider.setVisibility(isLastChild ? View.GONE : View.VISIBLE);
            holder.divider2.setVisibility(isLastChild ? View.VISIBLE : View.GONE);
            bindChild(item, holder);
            // Rebinds on every call, replacing a recycled row's click listener so it acts on the
            // current item.
            bindCheckBox(holder.checkBox, item, groupPosition);
            return convertView;
        }

        /** Shows a child's name, size and icon. */
        protected void bindChild(T item, ExtendedItemHolder holder) {
            holder.titleView.setText(item.getName());
            // The size is read from the file on disk at bind time, through getFile().length().
            holder.contentText.setText(FileInfoUtils.formatSize(item.getFile().length()));
        }

        void toggleChild(int groupPosition, int childPosition) {
            toggleSelection(getChildItem(groupPosition, childPosition), groupPosition);
        }

        public void toggleSelection(T item, int groupPosition) {
            select(item, !item.selected);
            // The group state is recomputed after the flip, so checking a group's last unchecked
            // child also checks the group.
            refreshGroup(groupPosition);
            changed();
        }

        /** A group is checked while all of its children are. */
        void refreshGroup(int groupPosition) {
            ArchiveItem group = groups.get(groupPosition);
            List<T> list = children.get(group);
            // An empty or missing child list leaves the group unchecked; the loop stops at the
            // first unselected child.
            boolean all = list != null && !list.isEmpty();
            for (int i = 0; all && i < list.size(); i++) {
                all = list.get(i).selected;
            }
            group.selected = all;
        }

        protected void bindCheckBox(View box, final ArchiveItem group, int groupPosition) {
            box.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Acts on the group's current flag: tapping an unchecked group whose children
                    // are 2 of 3 checked selects all 3.
                    selectGroup(group, !group.selected);
                    changed();
                }
            });
        }

        protected void bindCheckBox(View box, final T item, final int groupPosition) {
            box.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleSelection(item, groupPosition);
                }
            });
        }

        void selectAll(boolean select) {
            for (ArchiveItem group : groups) {
                selectGroup(group, select);
            }
            changed();
        }

        private void selectGroup(ArchiveItem group, boolean select) {
            List<T> list = children.get(group);
            if (list != null) {
                for (T item : list) {
                    select(item, select);
                }
            }
            // The group flag is taken from the argument here, not recomputed by refreshGroup.
            group.selected = select;
        }

        /** Takes in selection flags changed elsewhere (e.g. in the image viewer). */
        public void syncSelection() {
            // The set is rebuilt from scratch, so items no longer in the lists also drop out of
            // the selection.
            selectedItems.clear();
            for (int g = 0; g < groups.size(); g++) {
                List<T> list = children.get(groups.get(g));
                if (list != null) {
                    for (T item : list) {
                        if (item.selected) {
                            selectedItems.add(item);
                        }
                    }
                }
                refreshGroup(g);
            }
            changed();
        }

        /** Unchecks every group and child and redraws. */
        public void reset() {
            // Only the flags are cleared; emptying the page's set is left to the caller, as
            // clearSelection does before calling this.
            for (ArchiveItem group : groups) {
                group.selected = false;
                List<T> list = children.get(group);
                if (list != null) {
                    for (T item : list) {
                        item.selected = false;
                    }
                }
            }
            notifyDataSetChanged();
        }

        private void select(T item, boolean select) {
            // HashSet add and remove ignore duplicates and absent items, so selecting an item
            // twice keeps one entry.
            item.selected = select;
            if (select) {
                selectedItems.add(item);
            } else {
                selectedItems.remove(item);
            }
        }

        private void changed() {
            notifyDataSetChanged();
            // The total is recounted on every change, so the select-all state stays correct after
            // setData replaces the lists.
            int total = 0;
            for (int i = 0; i < groups.size(); i++) {
                total += getChildrenCount(i);
            }
            onSelectionChanged(total);
        }
    }
}
