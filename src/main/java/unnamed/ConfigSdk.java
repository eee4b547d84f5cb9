/*
 * Static state set from the Application: init stores it, and register also creates the settings
 * provider through its no-argument constructor.
 */
package unnamed;

import android.app.Application;

/** Entry of the config SDK: keeps the application and the settings provider the SDK reads. */
public final class ConfigSdk {
    public static Application application;
    public static BaseSettings settings;

    public static void init(Application app) {
        application = app;
    }

    public static void register(Application app, Class<? extends BaseSettings> provider) {
        application = app;
        try {
            // A provider that cannot be created leaves settings null, so readers have to handle
            // null.
            settings = provider.newInstance();
        } catch (Exception e) {
            settings = null;
        }
    }
}
