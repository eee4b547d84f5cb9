/*
 * Presents the public items list: each group reads its title and file count, each child its name
 * and either received / size for a file still arriving or its length on disk.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** The web transfer history list: groups of files, each row with its name and size or progress. */
public final class TransferHistoryAdapter extends BaseExpandableListAdapter {
    public final List<TransferRecord> items = new ArrayList<TransferRecord>();
    private final LayoutInflater inflater;

    public TransferHistoryAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public FileItem2 getFileItem(int group, int child) {
        // Out-of-range indexes give null rather than throwing; negative ones still throw.
        if (group >= items.size() || child >= items.get(group).items.size()) {
            return null;
        }
        return items.get(group).items.get(child);
    }

    @Override
    public int getGroupCount() {
        return items.size();
    }

    @Override
    public int getChildrenCount(int group) {
        // Unlike getFileItem, this and getGroup do not check the index.
        return items.get(group).items.size();
    }

    @Override
    public Object getGroup(int group) {
        return items.get(group);
    }

    @Override
    public Object getChild(int group, int child) {
        return getFileItem(group, child);
    }

    /**
     * Ids are positions and hasStableIds is false, so rows are not matched across data changes.
     */
    @Override
    public long getGroupId(int group) {
        return group;
    }

    @Override
    public long getChildId(int group, int child) {
        return child;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int group, boolean expanded, View view, ViewGroup parent) {
        // A recycled view is reused as is and only refilled; a new one is inflated when none is
        // offered.
        if (view == null) {
            view = inflater.inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
        }
        // The label joins title and count, e.g. a group titled Received with 3 files reads
        // Received (3).
        TransferRecord record = items.get(group);
        ((TextView) view.findViewById(android.R.id.text1)).setText(record.title + " (" + record.items.size() + ")");
        return view;
    }

    @Override
    public View getChildView(int group, int child, boolean last, View view, ViewGroup parent) {
        if (view == null) {
            view = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        FileItem2 item = getFileItem(group, child);
        ((TextView) view.findViewById(android.R.id.text1)).setText(item.title);
        String size;
        // A row still arriving reads both counts from the live TransferFile, so each redraw shows
        // current progress.
        if (item instanceof TransferringItem) {
            TransferFile f = ((TransferringItem) item).file;
            size = FileInfoUtils.formatSize(f.received) + " / " + FileInfoUtils.formatSize(f.size);
        } else {
            // Finished rows query the file on every bind; a missing file reports length 0.
            size = FileInfoUtils.formatSize(item.getFile().length());
        }
        ((TextView) view.findViewById(android.R.id.text2)).setText(size);
        return view;
    }

    @Override
    public boolean isChildSelectable(int group, int child) {
        return true;
    }
}
