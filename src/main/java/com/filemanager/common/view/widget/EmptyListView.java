/*
 * Pairs a ListView with a centred TextView in one frame and hands the text to the list as its
 * empty view. The list then shows the text while its adapter has no items and hides it otherwise.
 * Callers reach the list through getInternalListView for anything not forwarded here.
 */
package com.filemanager.common.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.wonderdev.loxo.R;

/** A ListView that shows a text instead while its adapter is empty. */
public final class EmptyListView extends FrameLayout {
    private final ListView listView;
    private final TextView emptyView;

    public EmptyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        listView = new ListView(context);
        addView(listView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        emptyView = new TextView(context);
        emptyView.setGravity(android.view.Gravity.CENTER);
        addView(emptyView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // A list with no adapter also counts as empty, so the text shows until an adapter with
        // items is set.
        listView.setEmptyView(emptyView);
    }

    public ListView getInternalListView() {
        return listView;
    }

    public void setAdapter(ListAdapter adapter) {
        listView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    public void setEmptyType(int type) {
        emptyView.setText(R.string.filemanager_search_no_result);
    }
}
