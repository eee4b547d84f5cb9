/*
 * A lazily created, process-wide instance that holds the application context; it is made under the
 * class lock. isEnabled reads the enabled flag from the noti_clean preferences on every call and
 * gives false when it was never stored.
 */
package unnamed;

import android.content.Context;

/** The notification-cleaner switch; off until turned on. */
public final class NotiCleanSwitch {
    private static NotiCleanSwitch instance;
    private final Context context;

    private NotiCleanSwitch(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized NotiCleanSwitch getInstance(Context context) {
        if (instance == null) {
            instance = new NotiCleanSwitch(context);
        }
        return instance;
    }

    public boolean isEnabled() {
        return context.getSharedPreferences("noti_clean", 0).getBoolean("enabled", false);
    }
}
