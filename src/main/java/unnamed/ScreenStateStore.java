/*
 * Gives one shared handle to the private "screen_state" preferences. It opens them once, from the
 * application context, on the first getInstance call, and later contexts are ignored.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/** Preferences of the screen-state features. */
public final class ScreenStateStore {
    private static ScreenStateStore instance;
    public final SharedPreferences prefs;

    private ScreenStateStore(Context context) {
        prefs = context.getSharedPreferences("screen_state", 0);
    }

    public static synchronized ScreenStateStore getInstance(Context context) {
        if (instance == null) {
            instance = new ScreenStateStore(context.getApplicationContext());
        }
        return instance;
    }
}
