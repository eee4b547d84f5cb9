/*
 * Reads and writes single booleans in the shared-preferences file named by the caller; mode 0 is
 * private. putBoolean uses apply, so the disk write is asynchronous, yet a getBoolean right after
 * already sees the new value.
 */
package unnamed;

import android.content.Context;

/** Booleans in a named preferences file. */
public final class MultiPrefs {
    public static boolean getBoolean(Context context, String file, String key, boolean def) {
        return context.getSharedPreferences(file, 0).getBoolean(key, def);
    }

    public static void putBoolean(Context context, String file, String key, boolean value) {
        context.getSharedPreferences(file, 0).edit().putBoolean(key, value).apply();
    }
}
