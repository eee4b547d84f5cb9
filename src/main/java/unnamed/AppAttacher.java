/*
 * Stores the application in Globals.appContext so code run before onCreate can reach it.
 */
package unnamed;

import android.app.Application;

/** First step of attachBaseContext: makes the application reachable before onCreate. */
public final class AppAttacher {
    public static void attach(Application app) {
        Globals.appContext = app;
    }
}
