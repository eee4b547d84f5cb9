/*
 * Reads "enable" from con_str.prop through PropReloadTask; only 1 allows, so a missing key or 2
 * denies, and reload re-reads the file.
 */
package unnamed;

import android.content.Context;

/** The control strategy (con_str.prop): whether the Wi-Fi control features may run; off by default. */
public final class ControlStrategy {
    public static LockCheck callback;

    public static boolean isAllowed(Context context) {
        return PropReloadTask.get(context, "con_str.prop").getInt("enable", 0) == 1;
    }

    public static void reload(Context context) {
        PropReloadTask.reload(context, "con_str.prop");
    }
}
