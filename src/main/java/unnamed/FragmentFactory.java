/*
 * Creates a list fragment for one transfer category. The category number travels in the fragment's
 * arguments. The fragment queries the transfer history provider for rows of that type and opens a
 * row's data value when it is tapped.
 */
package unnamed;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.widget.ListView;

import cn.tranpus.core.db.TransferHistoryContentProvider;

/** Builds the transfer-history page of one file category (e.g. 11 for videos). */
public final class FragmentFactory {
    public static Fragment create(int type) {
        HistoryListFragment fragment = new HistoryListFragment();
        Bundle args = new Bundle();
        // Kept in the arguments so the value comes back when the system re-creates the fragment.
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    /** Files of the category sent or received, newest first; a tap opens one. */
    public static final class HistoryListFragment extends ListFragment {
        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // The query runs in onActivityCreated, once there is an activity to supply the content
            // resolver.
            Cursor cursor = getActivity().getContentResolver().query(TransferHistoryContentProvider.CONTENT_URI,
                    new String[]{"_id", "data", "device_name"}, "type=?",
                    new String[]{String.valueOf(getArguments().getInt("type"))}, "_id DESC");
            // "_id" has to be in the projection because the cursor adapter requires that column.
            setListAdapter(new SimpleCursorAdapter(getActivity(), android.R.layout.simple_list_item_2, cursor,
                    new String[]{"data", "device_name"}, new int[]{android.R.id.text1, android.R.id.text2}, 0));
        }

        @Override
        public void onListItemClick(ListView l, View v, int position, long id) {
            Cursor cursor = (Cursor) getListAdapter().getItem(position);
            // Index 1 is "data" in the projection above, and it is passed to FileOpener as the
            // file to open.
            FileOpener.openFile(getActivity(), cursor.getString(1));
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // changeCursor(null) detaches the cursor and closes it when the fragment is destroyed.
            if (getListAdapter() != null) {
                ((SimpleCursorAdapter) getListAdapter()).changeCursor(null);
            }
        }
    }
}
