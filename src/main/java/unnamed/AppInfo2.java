/*
 * Static holder: instance stays null until init runs and then keeps whatever context was passed.
 */
package unnamed;

import android.content.Context;

/** Holds the application context for the config provider. */
public final class AppInfo2 {
    public static Context instance;

    public static void init(Context context) {
        instance = context;
    }
}
