/*
 * Keeps the application context from init; preload calls the two ad singletons' getInstance so
 * they are created now.
 */
package unnamed;

import android.content.Context;

/** Loads the house-ad configs ahead of their first use. */
public final class PreloadHelper {
    static Context context;

    public static void init(Context c) {
        context = c.getApplicationContext();
    }

    public static void preload(Context c) {
        CommonAdConfig.getInstance(c);
        ProprietaryAdManager.getInstance(c);
    }
}
