/*
 * Base RecyclerView adapter that wraps subclass content with an optional header at position 0 and
 * an optional footer at the last position, using view types 4200 and 4201. Subclasses supply the
 * count, view types, holders and binding in content positions, and this class shifts positions by
 * one when a header is present.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class HeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Subclass content view types must avoid 4200 and 4201, or those rows would be built as header
     * or footer holders.
     */
    private static final int TYPE_HEADER = 4200;
    private static final int TYPE_FOOTER = 4201;
    /**
     * Public and assigned directly, with no setter that calls notifyDataSetChanged, so the caller
     * must notify after changing it.
     */
    public View footerView;
    private View headerView;
    protected LayoutInflater inflater;

    public HeaderFooterAdapter(Context context) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return new HeaderHolder(headerView);
        } else if (viewType == TYPE_FOOTER) {
            return new FooterHolder(footerView);
        }
        return createContentViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and footer holders are also passed through, with position -1 for the header and
        // getContentCount() for the footer, so subclasses must check the holder type before
        // indexing content.
        bindContentViewHolder(holder, hasHeader() ? position - 1 : position);
    }


    public void setHeaderView(View view) {
        headerView = view;
        notifyDataSetChanged();
    }

    private boolean hasHeader() {
        return headerView != null;
    }

    private boolean hasFooter() {
        return footerView != null;
    }

    @Override
    public int getItemViewType(int position) {
        if (hasHeader() && position == 0) {
            return TYPE_HEADER;
        } else if (hasFooter() && position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        // With a header, adapter position 3 maps to content position 2.
        return getContentViewType(hasHeader() ? position - 1 : position);
    }

    @Override
    public int getItemCount() {
        // For example, 5 content items plus a header and a footer gives 7 rows.
        return getContentCount() + (hasHeader() ? 1 : 0) + (hasFooter() ? 1 : 0);
    }

    abstract protected int getContentCount();

    public abstract int getContentViewType(int position);

    abstract protected RecyclerView.ViewHolder createContentViewHolder(ViewGroup parent, int viewType);

    abstract protected void bindContentViewHolder(RecyclerView.ViewHolder holder, int position);

    final class HeaderHolder extends RecyclerView.ViewHolder {

        HeaderHolder(View itemView) {
            super(itemView);
        }
    }

    final class FooterHolder extends RecyclerView.ViewHolder {
        FooterHolder(View itemView) {
            super(itemView);
        }
    }
}
