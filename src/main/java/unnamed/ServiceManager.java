/*
 * Keeps one instance holding the SDK service settings store. start rebuilds the store and then, if
 * a listener is registered, reports a "service_start" event to it. The listener is static and
 * shared by all callers, and the event is skipped while it is null.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

/** The SDK service settings (sm_c.prop): loaded on start and on a config update, start is reported. */
public final class ServiceManager {
    private static ServiceManager instance;
    private static DefaultEventCallback eventListener;
    final Context context;
    SmConfigStore store;

    private ServiceManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ServiceManager getInstance(Context context) {
        if (instance == null) {
            instance = new ServiceManager(context);
        }
        return instance;
    }

    public static void setEventListener(DefaultEventCallback listener) {
        eventListener = listener;
    }

    public void start() {
        reload();
        if (eventListener != null) {
            Bundle b = new Bundle();
            b.putString("name_s", "service_start");
            eventListener.onDefaultEvent(b);
        }
    }

    public boolean isConfigFile(String fileExt) {
        // Matches the extension exactly: "sm" is accepted but "SM" or "sm.prop" is not.
        return "sm".equals(fileExt);
    }

    public void reload() {
        // Each call replaces the store with a freshly built one.
        store = new SmConfigStore(context, false);
    }
}
