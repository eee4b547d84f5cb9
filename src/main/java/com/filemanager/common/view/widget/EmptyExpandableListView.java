/*
 * Stacks an ExpandableListView and an EmptyView in one frame, with the empty view on top and
 * hidden at first. setAdapter also watches the adapter, and each data change expands every group
 * and decides again whether the empty view shows. The empty view shows only when there are no
 * groups and the empty type is non-zero, so callers keep type 0 while loading and switch to
 * another type once loading finishes.
 */
package com.filemanager.common.view.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;

/**
 * An ExpandableListView with an EmptyView over it while the adapter has no groups. Groups open
 * expanded whenever the data changes.
 */
public final class EmptyExpandableListView extends FrameLayout {
    private final ExpandableListView listView;
    private final EmptyView emptyView;
    private int emptyType;

    public EmptyExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        listView = new ExpandableListView(context);
        listView.setGroupIndicator(null);
        addView(listView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        emptyView = new EmptyView(context);
        emptyView.setVisibility(GONE);
        // Added after the list so that it draws over it.
        addView(emptyView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public ExpandableListView getListView() {
        return listView;
    }

    public EmptyView getEmptyView() {
        return emptyView;
    }

    public void setAdapter(final ExpandableListAdapter adapter) {
        listView.setAdapter(adapter);
        // Expansion happens only on a data change, so groups already in the adapter when it is set
        // stay collapsed until the first change.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                // Posted, so the list has taken in the new groups before they are expanded.
                post(new Runnable() {
                    @Override
                    public void run() {
                        // getGroupCount is read on every pass, so the loop covers the groups
                        // present when the posted task runs.
                        for (int i = 0; i < adapter.getGroupCount(); i++) {
                            listView.expandGroup(i);
                        }
                        refreshEmptyState();
                    }
                });
            }
        });
    }

    public void setOnChildClickListener(ExpandableListView.OnChildClickListener listener) {
        listView.setOnChildClickListener(listener);
    }

    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
        listView.setOnItemLongClickListener(listener);
    }

    public void setNoContentTextRes(int resId) {
        emptyView.setText(resId);
    }

    /** Type 0 keeps the empty view hidden (still loading); other types show it when empty. */
    public void setEmptyType(int type) {
        emptyType = type;
        emptyView.setEmptyType(type);
        refreshEmptyState();
    }

    public void refreshEmptyState() {
        ExpandableListAdapter adapter = listView.getExpandableListAdapter();
        // A missing adapter counts as empty; for example, zero groups with type 2 shows the view,
        // and zero groups with type 0 hides it.
        boolean empty = adapter == null || adapter.getGroupCount() == 0;
        emptyView.setVisibility(empty && emptyType != 0 ? VISIBLE : GONE);
    }
}
