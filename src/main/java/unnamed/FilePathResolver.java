/*
 * Maps a URI to a filesystem path. A file URI gives its path directly; any other URI is looked up
 * in the content resolver's DATA column.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/** Turns a picked file:// or media content:// URI into a file path, or null. */
public final class FilePathResolver {
    public static String resolvePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                // Column 0 is DATA, the only column asked for. A cursor with no rows falls through
                // to null, and so does any failed query, such as a provider without that column.
                return cursor.getString(0);
            }
        } catch (Exception e) {
        } finally {
            // The cursor is closed here even after the early return of the first row's value.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
