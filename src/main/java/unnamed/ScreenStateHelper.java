/*
 * Forwards screen changes to one static listener as codes, 1 for on and 0 for off, but only while
 * both the watcher flag and the service flag are set. The start and stop calls just flip those
 * flags. Both flags start true, so forwarding works as soon as a listener is set.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/** Passes screen on (1) and off (0) to its listener while both the watcher and service run. */
public final class ScreenStateHelper {
    static Context context;
    static ScreenStatusObserver listener;
    static boolean watching = true;
    static boolean serviceOn = true;

    public static void init(Context c) {
        context = c;
    }

    public static void setListener(ScreenStatusObserver l) {
        listener = l;
    }

    public static void onScreen(Context c, boolean on) {
        if (watching && serviceOn && listener != null) {
            listener.onScreenStatus(c, on ? 1 : 0);
        }
    }

    public static boolean isAppQuitEnabled(SharedPreferences prefs) {
        // A missing key reads as false.
        return prefs.getBoolean("app_quit_enabled", false);
    }

    public static void startWatcher(Context c) {
        watching = true;
    }

    public static void stopWatcher(Context c) {
        watching = false;
    }

    public static void startService(Context c) {
        serviceOn = true;
    }

    public static void stopService(Context c) {
        serviceOn = false;
    }
}
