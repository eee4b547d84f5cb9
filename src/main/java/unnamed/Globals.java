package unnamed;

import android.content.Context;

/**
 * Store global variables for easy access
 */
public final class Globals {

    // application context
    public static Context appContext;

    // device token, set in AppRuntime#init
    public static String deviceToken;
}
