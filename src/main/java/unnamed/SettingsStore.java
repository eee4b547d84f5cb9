/*
 * Reads long and string values from the "settings_store" preferences, reached through
 * Globals.appContext.
 */
package unnamed;

import android.content.SharedPreferences;

/** Settings values kept in the "settings_store" preferences; a missing value gives the default. */
public final class SettingsStore {
    private static SharedPreferences prefs() {
        // Until Globals.appContext is set this returns null, and every getter then gives back its
        // default instead of throwing.
        return Globals.appContext == null ? null : Globals.appContext.getSharedPreferences("settings_store", 0);
    }

    public static long getLong(String key, long def) {
        SharedPreferences p = prefs();
        return p == null ? def : p.getLong(key, def);
    }

    public static String getString(String key, String def) {
        SharedPreferences p = prefs();
        return p == null ? def : p.getString(key, def);
    }
}
