/*
 * Eager singleton over the "alex_prefs" file; every call looks the file up again through
 * Globals.appContext, which must therefore be set before any get or put.
 */
package unnamed;

import android.content.SharedPreferences;

/** Preferences of the analytics module ("alex_prefs"). */
public final class Preferences {
    private static final Preferences INSTANCE = new Preferences();

    public static Preferences getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return Globals.appContext.getSharedPreferences("alex_prefs", 0);
    }

    public int getInt(String key, int def) {
        return prefs().getInt(key, def);
    }

    public void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }
}
