/*
 * Keeps one process-wide instance that holds the application context. Both reload methods ask
 * PropReloadTask to reload uninstall_cleaner_ads.prop with the context they are passed.
 */
package unnamed;

import android.content.Context;

/** Uninstall ad config (uninstall_cleaner_ads.prop), reloaded on a remote update. */
public final class UninstallAdConfig {
    private static UninstallAdConfig instance;
    public final Context context;

    private UninstallAdConfig(Context context) {
        // Storing the application context rather than the caller's keeps the singleton from
        // holding on to an activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized UninstallAdConfig getInstance(Context context) {
        if (instance == null) {
            instance = new UninstallAdConfig(context);
        }
        return instance;
    }

    public void reloadAdSwitch(Context c) {
        PropReloadTask.reload(c, "uninstall_cleaner_ads.prop");
    }

    public void reloadStrategy(Context c) {
        PropReloadTask.reload(c, "uninstall_cleaner_ads.prop");
    }
}
