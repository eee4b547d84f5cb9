/*
 * Singleton that reports the smart locker should be shown until the boolean preference
 * "pref_smart_locker_shown" is true. It keeps only the application context for that lookup.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

public final class SmartLockerGate {
    private static SmartLockerGate instance;
    public Drawable background;
    public Drawable icon;
    private Context appContext;

    /**
     * Synchronized on the class, so concurrent first calls still create a single instance.
     */
    public static synchronized SmartLockerGate getInstance(Context appCtx) {
        if (instance == null) {
            instance = new SmartLockerGate(appCtx);
        }
        return instance;
    }

    private SmartLockerGate(Context appCtx) {
        this.appContext = appCtx.getApplicationContext();
    }

    public final boolean shouldShowLocker() {
        return !PrefsUtil.getBoolean(appContext, "pref_smart_locker_shown", false);
    }
}
