/*
 * A lazy singleton, created under the class lock, that keeps only the application context. The
 * first getInstance call fixes the context, and later arguments are ignored. reload passes
 * locker_ads.prop to PropReloadTask.reload.
 */
package unnamed;

import android.content.Context;

/** Locker ad config (locker_ads.prop), reloaded on a remote update. */
public final class LockerAdConfig {
    private static LockerAdConfig instance;
    final Context context;

    private LockerAdConfig(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized LockerAdConfig getInstance(Context context) {
        if (instance == null) {
            instance = new LockerAdConfig(context);
        }
        return instance;
    }

    public void reload() {
        PropReloadTask.reload(context, "locker_ads.prop");
    }
}
