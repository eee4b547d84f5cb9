/*
 * prepare stores the context. start records whether SmartLocker.settings has been assigned, so the
 * settings must be in place first for started to be true.
 */
package unnamed;

import android.content.Context;

/** Run state of the smart locker in this process. */
public final class LockerEnvironment {
    public static Context context;
    public static boolean started;

    public static void prepare(Context c) {
        context = c;
    }

    public static void start(Context c) {
        started = SmartLocker.settings != null;
    }
}
