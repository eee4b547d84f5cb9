/*
 * Puts a RecyclerView and a centred TextView in one frame and shows the text only while the
 * adapter reports no items. An observer registered in setAdapter watches the adapter. Each notice
 * it gets recomputes visibility from getItemCount, and so does setEmptyType.
 */
package com.belvoto.transfer.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.wonderdev.loxo.R;

/** A RecyclerView that shows a text instead while its adapter is empty (0: empty folder, 1: no hits). */
public final class EmptyRecyclerView extends FrameLayout {
    public final RecyclerView internalListView;
    private final TextView emptyView;
    private RecyclerView.Adapter adapter;
    /**
     * Only notices that can change the item count refresh; range changes and moves leave the count
     * as it is.
     */
    private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            refreshEmptyState();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            refreshEmptyState();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            refreshEmptyState();
        }
    };

    public EmptyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        internalListView = new RecyclerView(context);
        addView(internalListView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        emptyView = new TextView(context);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setVisibility(View.GONE);
        // Added after the list, so the text draws above it when shown.
        addView(emptyView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public RecyclerView getInternalListView() {
        return internalListView;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        internalListView.setLayoutManager(layoutManager);
    }

    public void setOnScrollListener(RecyclerView.OnScrollListener listener) {
        internalListView.setOnScrollListener(listener);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
        adapter.registerAdapterDataObserver(observer);
        // Visibility is first set at the adapter's next data notice or at setEmptyType, not here.
        internalListView.setAdapter(adapter);
    }

    public void setEmptyType(int type) {
        // Type 1 picks the no-search-result text; any other value picks the empty-folder text.
        emptyView.setText(type == 1 ? R.string.filemanager_search_no_result : R.string.filemanager_empty_folder);
        refreshEmptyState();
    }

    private void refreshEmptyState() {
        // With no adapter yet, the text stays hidden, so an unset list is not reported as empty.
        boolean empty = adapter != null && adapter.getItemCount() == 0;
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
    }
}
