/*
 * Row click handler for the OpenFileTypeDialog adapter. It keeps the position captured at bind
 * time and, on click, passes it to the adapter's listener. The listener is read only then, so a
 * null listener makes the tap do nothing.
 */
package unnamed;

import android.view.View;

final class OpenTypeClickListener implements View.OnClickListener {
    final OpenFileTypeDialog.OpenTypeAdapter adapter;
    final OpenFileTypeDialog.OpenTypeAdapter.OpenTypeViewHolder viewHolder;
    final int position;

    OpenTypeClickListener(OpenFileTypeDialog.OpenTypeAdapter adapter, OpenFileTypeDialog.OpenTypeAdapter.OpenTypeViewHolder viewHolder, int position) {
        this.adapter = adapter;
        this.viewHolder = viewHolder;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onTypeSelected(position);
        }
    }
}
