/*
 * Keeps one flag in the boost_prefs preferences: it reads false until markBoostShown stores true,
 * and it then stays true. apply writes it in the background.
 */
package unnamed;

import android.content.Context;

/** Whether the boost screen was shown. */
public final class BoostPrefs {
    public static boolean isBoostShown(Context context) {
        return context.getSharedPreferences("boost_prefs", 0).getBoolean("boost_shown", false);
    }

    public static void markBoostShown(Context context) {
        context.getSharedPreferences("boost_prefs", 0).edit().putBoolean("boost_shown", true).apply();
    }
}
