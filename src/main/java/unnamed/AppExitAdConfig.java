/*
 * Lazily created singleton that keeps the application context. refresh hands "app_exit_ad.prop" to
 * PropReloadTask.reload so that the file is read again.
 */
package unnamed;

import android.content.Context;

/** App-exit ad config (app_exit_ad.prop), refreshed on a remote update. */
public final class AppExitAdConfig {
    private static AppExitAdConfig instance;
    final Context context;

    private AppExitAdConfig(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized AppExitAdConfig getInstance(Context context) {
        if (instance == null) {
            instance = new AppExitAdConfig(context);
        }
        return instance;
    }

    public void refresh() {
        PropReloadTask.reload(context, "app_exit_ad.prop");
    }
}
