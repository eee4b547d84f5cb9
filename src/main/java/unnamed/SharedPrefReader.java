/*
 * Reads one boolean from a preference store exposed through a ContentResolver query. The key goes
 * into the URI path, the preference name is passed as the selection, and "false" is passed as the
 * sort-order argument.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public final class SharedPrefReader {
    public static boolean getSharedBoolean(Context context, String prefName, String key) {
        boolean value = false;
        Cursor cursor = context.getContentResolver().query(Uri.parse("content://com.wonderdev.loxo.user.sdk.sharepref/get/boolean/" + key), null, prefName, null, String.valueOf(false));
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    // Boolean.valueOf gives true only for "true", ignoring case. Any other text,
                    // or a cursor with no row, leaves the result false.
                    value = Boolean.valueOf(cursor.getString(0)).booleanValue();
                }
            } catch (Throwable e) {
                // Closes the cursor before rethrowing, so a failed read does not leak it; the
                // normal path closes it below.
                if (cursor != null) {
                    cursor.close();
                }
                throw e;
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return value;
    }
}
