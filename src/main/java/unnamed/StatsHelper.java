/*
 * report has an empty body, so every call is a no-op whatever its arguments; getContext hands back
 * Globals.appContext.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

/** Analytics reports of the web transfer screens: nothing is sent. */
public final class StatsHelper {
    public static void report(int eventId, Bundle bundle) {
    }

    public static Context getContext() {
        return Globals.appContext;
    }
}
