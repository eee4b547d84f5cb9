/*
 * Deletes the media store rows in the external files collection whose data column equals the
 * item's absolute path.
 */
package unnamed;

import android.content.Context;
import android.provider.MediaStore;

/** Drops the media store row of a deleted file, so galleries and players stop listing it. */
public final class MediaStoreCleaner {
    public static void remove(Context context, FileItem2 item) {
        try {
            // Any exception, such as a missing permission or a provider error, is swallowed. A
            // failed delete leaves the row, and the caller is not told.
            context.getContentResolver().delete(MediaStore.Files.getContentUri("external"),
                    MediaStore.MediaColumns.DATA + "=?", new String[]{item.getFile().getAbsolutePath()});
        } catch (Exception e) {
        }
    }
}
