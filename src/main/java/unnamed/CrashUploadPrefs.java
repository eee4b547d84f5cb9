/*
 * Keeps the flag as crash_upload in the private data_permission preferences, reading true when
 * never set; setEnabled saves through apply, which writes to disk in the background.
 */
package unnamed;

import android.content.Context;

/** Whether crash reports may be uploaded; on until the user turns it off. */
public final class CrashUploadPrefs {
    public static boolean isEnabled(Context context) {
        return context.getSharedPreferences("data_permission", Context.MODE_PRIVATE).getBoolean("crash_upload", true);
    }

    public static void setEnabled(Context context, boolean enabled) {
        context.getSharedPreferences("data_permission", Context.MODE_PRIVATE).edit().putBoolean("crash_upload", enabled).apply();
    }
}
