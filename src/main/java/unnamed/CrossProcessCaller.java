/*
 * Sends a function code to another process by inserting it, under key "k", into a content
 * provider's "func" URI. Any exception from the insert is swallowed, so callers never see a
 * failure.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

public final class CrossProcessCaller {

    public static void sendFunctionCall(Context context, int function) {
        try {
            ContentValues values = new ContentValues();
            values.put("k", Integer.valueOf(function));
            context.getContentResolver()
                    .insert(Uri.parse(new StringBuilder("content://com.onegogo.explorer.provider.crossprocess/")
                    .append("func").toString()), values);
        } catch (Exception e) {
        }
    }

}
