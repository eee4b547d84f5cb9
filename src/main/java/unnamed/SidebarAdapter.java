/*
 * Feeds an ExpandableListView from a list of SidebarItem groups, each holding its entries in its
 * children array. Group rows are plain TextViews showing the group's optional title. Entry rows
 * are inflated once and keep their views in a SidebarViewHolder tag. On each bind they are
 * refilled with icon, title and a bold or normal weight.
 */
package unnamed;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.wonderdev.loxo.R;

import java.util.ArrayList;

/** The drawer's grouped entries: a group title row and one row per entry. */
public final class SidebarAdapter extends BaseExpandableListAdapter {
    private final LayoutInflater inflater;
    public ArrayList<SidebarItem> groups = new ArrayList<>();
    public ExpandableListView listView;

    public SidebarAdapter(LayoutInflater inflater) {
        this.inflater = inflater;
    }

    /** The event label of an entry. */
    public static String getEventName(int id) {
        // For example, entry id 3 gives "sidebar_menu_3".
        return "sidebar_menu_" + id;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group needs a non-null children array, as SidebarItem's group constructor sets.
        return groups.get(groupPosition).children.length;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).children[childPosition];
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are the entries' action ids, but hasStableIds is false, so the list does not
        // rely on them across data changes.
        return ((SidebarItem) getChild(groupPosition, childPosition)).id;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
        // A recycled view is reused only when it is a TextView; anything else is replaced with a
        // newly inflated group row.
        TextView title = view instanceof TextView ? (TextView) view
                : (TextView) inflater.inflate(R.layout.sidebar_group, parent, false);
        int res = groups.get(groupPosition).resId;
        // A resId of 0 marks an untitled group and shows empty text.
        title.setText(res == 0 ? "" : title.getResources().getString(res));
        return title;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLast, View view, ViewGroup parent) {
        if (view == null) {
            view = inflater.inflate(R.layout.sidebar_item, parent, false);
            // The holder is attached only when the row is inflated; recycled rows reuse it.
            view.setTag(new SidebarViewHolder(view));
        }
        SidebarViewHolder holder = (SidebarViewHolder) view.getTag();
        SidebarItem item = (SidebarItem) getChild(groupPosition, childPosition);
        holder.icon.setImageResource(item.iconResId);
        holder.label.setText(item.titleRes);
        holder.label.setTypeface(null, item.highlight ? Typeface.BOLD : Typeface.NORMAL);
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
