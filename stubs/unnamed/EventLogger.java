// Stand-in for the analytics SDK's event logger: page views, clicks and coded events go nowhere.
package unnamed;

import android.os.Bundle;

public final class EventLogger {
    private static final EventLogger INSTANCE = new EventLogger();

    public static EventLogger get(String tag) {
        return INSTANCE;
    }

    public void log(int eventId, Bundle params) {
    }

    public static void logClick(String name, String page, String method) {
    }

    public static void logPageView(String page, String from, long duration) {
    }
}
