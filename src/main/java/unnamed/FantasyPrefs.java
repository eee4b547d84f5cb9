/*
 * Thin static wrappers over two private preference files. Reads fall back to 0 or false, and
 * writes use apply, so they reach disk asynchronously.
 */
package unnamed;

import android.content.Context;

/** Preferences of the consent guide. */
public final class FantasyPrefs {
    public static boolean mainProcess;

    public static int getInt(Context context, String key) {
        // Mode 0 is MODE_PRIVATE.
        return context.getSharedPreferences("fantasy_prefs", 0).getInt(key, 0);
    }

    public static void putInt(Context context, String key, int value) {
        context.getSharedPreferences("fantasy_prefs", 0).edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key) {
        return context.getSharedPreferences("fantasy_prefs", 0).getBoolean(key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        context.getSharedPreferences("fantasy_prefs", 0).edit().putBoolean(key, value).apply();
    }

    /** Values shared with the guide's other processes. */
    public static final class Shared {
        public static void putString(Context context, String key, String value) {
            // A separate file from fantasy_prefs, so keys here never clash with the ones written
            // above.
            context.getSharedPreferences("fantasy_shared", 0).edit().putString(key, value).apply();
        }
    }
}
