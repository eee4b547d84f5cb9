/*
 * A lazy singleton over the locker_param.prop store. It is always built with the application
 * context, so the caller's activity is not kept. Its RemoteConfig is created with the instance and
 * shared by everyone using it.
 */
package unnamed;

import android.content.Context;

/** Locker guide settings: local values from locker_param.prop, the remote value wins. */
public final class LockerGuideConfig extends PropFileStore {
    private static LockerGuideConfig instance;
    public final Context context;
    public final RemoteConfig remoteConfig = new RemoteConfig();

    private LockerGuideConfig(Context context) {
        super(context, "locker_param.prop");
        this.context = context;
    }

    public static synchronized LockerGuideConfig getInstance(Context context) {
        if (instance == null) {
            instance = new LockerGuideConfig(context.getApplicationContext());
        }
        return instance;
    }
}
