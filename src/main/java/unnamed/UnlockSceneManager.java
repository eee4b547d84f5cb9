/*
 * Holds static unlock-scene state. start loads the scene list through UnlockSceneHelper, which
 * needs context set and init called first, then marks started.
 */
package unnamed;

import android.content.Context;

/** Unlock scenes: their context and callback; start loads the scene list. */
public final class UnlockSceneManager {
    public static Context context;
    public static Context appContext;
    public static FeatureSwitchListener callback;
    public static boolean started;

    public static void start() {
        UnlockSceneHelper.load();
        started = true;
    }
}
