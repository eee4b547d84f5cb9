/*
 * Adapts the list of junk groups to an expandable list, with one row per group and one per item,
 * each showing a title, a size and a check box. The adapter reads and writes the same RubbishGroup
 * and RubbishItem objects the activity holds, so a tick changes the item's selected flag directly.
 * After every toggle it refreshes the list and runs onChange, which lets the owner recompute
 * totals.
 */
package common.disk.clean;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.wonderdev.loxo.R;

import java.util.List;

import unnamed.FileInfoUtils;
import unnamed.RubbishGroup;
import unnamed.RubbishItem;
import unnamed.RubbishTypes;

/** Junk groups with their items, each row with its size and a tick box; a group's box ticks all its items. */
public final class CleanResultAdapter extends BaseExpandableListAdapter {
    /**
     * This is the caller's own list, not a copy, so deletions the activity makes in it show here
     * after notifyDataSetChanged.
     */
    final List<RubbishGroup> groups;
    /**
     * Runs after every tick change, once the list has been told to redraw.
     */
    private final Runnable onChange;

    CleanResultAdapter(List<RubbishGroup> groups, Runnable onChange) {
        this.groups = groups;
        this.onChange = onChange;
    }

    /**
     * A group with no items counts as all selected, because the loop never finds an unticked item.
     */
    static boolean allSelected(RubbishGroup g) {
        for (RubbishItem i : g.items) {
            if (!i.selected) return false;
        }
        return true;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int g) {
        return groups.get(g).items.size();
    }

    @Override
    public Object getGroup(int g) {
        return groups.get(g);
    }

    @Override
    public Object getChild(int g, int c) {
        return groups.get(g).items.get(c);
    }

    /**
     * Ids are plain positions and change when groups are removed, which is why hasStableIds
     * returns false.
     */
    @Override
    public long getGroupId(int g) {
        return g;
    }

    @Override
    public long getChildId(int g, int c) {
        return c;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int g, int c) {
        return true;
    }

    private View row(View v, ViewGroup parent, String title, long size, boolean checked, View.OnClickListener l) {
        // A new row is inflated only when there is no recycled view, and the fields are always set
        // again.
        if (v == null) v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_clean_result, parent, false);
        ((TextView) v.findViewById(R.id.clean_item_title)).setText(title);
        ((TextView) v.findViewById(R.id.clean_item_size)).setText(FileInfoUtils.formatSize(size));
        CheckBox box = (CheckBox) v.findViewById(R.id.clean_item_check);
        box.setChecked(checked);
        // The listener is replaced on every bind, so a recycled box never acts on the item it
        // showed before.
        box.setOnClickListener(l);
        return v;
    }

    @Override
    public View getGroupView(int g, boolean expanded, View v, ViewGroup parent) {
        final RubbishGroup group = groups.get(g);
        // The group's type is used as the index into RubbishTypes.labelResIds.
        return row(v, parent, parent.getContext().getString(RubbishTypes.labelResIds[group.type]), group.totalSize,
                allSelected(group), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // If any item is unticked, all become ticked; only a fully ticked group is
                        // cleared. For example, 2 of 3 ticked gives 3 of 3.
                        boolean select = !allSelected(group);
                        for (RubbishItem i : group.items) i.selected = select;
                        notifyDataSetChanged();
                        onChange.run();
                    }
                });
    }

    @Override
    public View getChildView(int g, int c, boolean last, View v, ViewGroup parent) {
        final RubbishItem item = groups.get(g).items.get(c);
        View row = row(v, parent, item.getName(parent.getContext()), item.size, item.selected, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                item.selected = !item.selected;
                notifyDataSetChanged();
                onChange.run();
            }
        });
        // Child rows get a left indent so they stand apart from their group's row.
        row.setPadding(parent.getResources().getDimensionPixelSize(R.dimen.clean_child_indent), 0, 0, 0);
        return row;
    }
}
