/*
 * Runs two separate queries on the transfer history provider, one that counts sent-file rows and
 * one that sums sizes. It returns the count and the total together in a two-element list.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;

import cn.tranpus.core.db.TransferHistoryContentProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Transfer statistics of the personal center from the transfer history: the number of sent files
 * (msg_type 3) and the bytes of all file records (msg_type other than 1 and 2).
 */
public final class ProfileLoader {
    public static List<Object> loadProfile(Context context) {
        int sent = 0;
        long size = 0;
        Cursor cursor = context.getContentResolver().query(TransferHistoryContentProvider.CONTENT_URI,
                new String[]{"_id"}, "msg_type = ?", new String[]{"3"}, null);
        if (cursor != null) {
            // Only the row count is needed, so the query asks for just _id; a null cursor leaves
            // sent at 0.
            sent = cursor.getCount();
            cursor.close();
        }
        cursor = context.getContentResolver().query(TransferHistoryContentProvider.CONTENT_URI,
                new String[]{"size"}, "msg_type != ? AND msg_type != ?", new String[]{"1", "2"}, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // The total is a long, so large totals do not wrap; a null cursor leaves it at 0.
                size += cursor.getLong(0);
            }
            cursor.close();
        }
        // Index 0 holds an Integer count and index 1 a Long byte total, so callers must cast by
        // position.
        List<Object> result = new ArrayList<>();
        result.add(sent);
        result.add(size);
        return result;
    }
}
