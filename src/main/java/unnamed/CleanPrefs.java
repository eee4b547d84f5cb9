/*
 * getTime gives 0 for a key that was never stored; putTime stores the current wall-clock time in
 * milliseconds under the key.
 */
package unnamed;

import android.content.Context;

/** Times the disk clean keeps in its "d_c" preferences. */
public final class CleanPrefs {
    public static long getTime(Context context, String key) {
        return context.getSharedPreferences("d_c", Context.MODE_PRIVATE).getLong(key, 0L);
    }

    public static void putTime(Context context, String key) {
        context.getSharedPreferences("d_c", Context.MODE_PRIVATE).edit().putLong(key, System.currentTimeMillis()).apply();
    }
}
