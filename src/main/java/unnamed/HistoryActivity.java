/*
 * Builds one list in code. First comes a non-selectable text header for each device from the
 * device loader, then every transfer-history row from the provider, highest _id first. A tap reads
 * the row's msg_type and data columns to decide whether to open a file. The activity closes its
 * cursor when it is destroyed.
 */
package unnamed;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import cn.tranpus.core.db.TransferHistoryContentProvider;

import com.belvoto.transfer.ui.activity.BaseActivity;
import com.wonderdev.loxo.R;

/** The transfer history: the devices connected to, then every chat line and file, newest first. */
public final class HistoryActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private Cursor cursor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.transfer_history);
        ListView list = new ListView(this);
        for (DeviceEvent d : TranslateDeviceLoader.loadTranslateDevices(this, true)) {
            TextView t = new TextView(this);
            t.setPadding(24, 16, 24, 16);
            t.setText(d.name + "  " + d.timeLabel + (d.lastMessage != null ? "  " + d.lastMessage : ""));
            // Added with null data and not selectable, so a header gives a null item on click.
            list.addHeaderView(t, null, false);
        }
        // The projection order fixes the indexes read in onItemClick: 1 is data and 3 is msg_type.
        cursor = getContentResolver().query(TransferHistoryContentProvider.CONTENT_URI,
                new String[]{"_id", "data", "device_name", "msg_type"}, null, null, "_id DESC");
        list.setAdapter(new SimpleCursorAdapter(this, android.R.layout.simple_list_item_2, cursor,
                new String[]{"data", "device_name"}, new int[]{android.R.id.text1, android.R.id.text2}, 0));
        list.setOnItemClickListener(this);
        setContentView(list);
    }

    /** A file row opens its file. */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItemAtPosition accounts for the header rows, so positions need no offset; a header
        // gives null.
        Cursor c = (Cursor) parent.getItemAtPosition(position);
        if (c != null && c.getInt(3) >= 3) {
            FileOpener.openFile(this, c.getString(1));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (cursor != null) {
            // The activity opened this cursor, so it closes it here.
            cursor.close();
        }
    }
}
