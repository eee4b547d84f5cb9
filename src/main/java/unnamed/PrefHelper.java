/*
 * Reads a long from starkconfig_prefs; a missing key gives 0.
 */
package unnamed;

import android.content.Context;

/** Values of the Stark ad SDK's preferences (starkconfig_prefs). */
public final class PrefHelper {
    public static long getLong(Context context, String key) {
        return context.getSharedPreferences("starkconfig_prefs", 0).getLong(key, 0L);
    }
}
