/*
 * Subclasses name one item view type, and every position reports it unless a subclass overrides
 * getItemViewType(int). The wrapping lookup then widens any position of another type to the full
 * span.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

/** Base of the explorer's file adapter: one view type for all rows, and the grid's span lookup. */
public abstract class FileListAdapterBase extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected final Context context;
    public int spanCount = 1;
    public GridLayoutManager.SpanSizeLookup spanSizeLookup;

    public FileListAdapterBase(Context context) {
        this.context = context;
    }

    /**
     * The one type every row reports by default; the span lookup compares each position against
     * it.
     */
    public abstract int getItemViewType();

    @Override
    public int getItemViewType(int position) {
        return getItemViewType();
    }

    /** Rows of another view type than the adapter's items take the whole grid width. */
    public static final class WrappedSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
        private final GridLayoutManager.SpanSizeLookup wrapped;
        private final FileListAdapterBase adapter;
        private final int spanCount;

        public WrappedSpanSizeLookup(GridLayoutManager.SpanSizeLookup wrapped, FileListAdapterBase adapter, int spanCount) {
            this.wrapped = wrapped;
            this.adapter = adapter;
            this.spanCount = spanCount;
        }

        @Override
        public int getSpanSize(int position) {
            // For example, with spanCount 3 a position of another type gets 3 and fills its row,
            // while item positions keep the size the wrapped lookup gives.
            return adapter.getItemViewType(position) != adapter.getItemViewType() ? spanCount : wrapped.getSpanSize(position);
        }
    }
}
