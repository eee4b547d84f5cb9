/*
 * Reads push_prefs on each call; a missing key returns null rather than a default.
 */
package unnamed;

import android.content.Context;

/** Strings of the push preferences; null when absent. */
public final class PrefsStore {
    public static String getString(Context context, String key) {
        return context.getSharedPreferences("push_prefs", 0).getString(key, null);
    }
}
