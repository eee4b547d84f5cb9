/*
 * Keeps the lock screen's on/off switch in the "smart_locker" preferences, false until set, plus
 * static slots for its settings and context. getInstance returns the same object whatever context
 * is passed. setEnabled writes asynchronously through apply.
 */
package unnamed;

import android.content.Context;

/** The smart lock screen: its switch, settings and launch action. */
public final class SmartLocker {
    private static final SmartLocker INSTANCE = new SmartLocker();
    public static LockerSettings settings;
    public static Context context;

    public static SmartLocker getInstance(Context context) {
        return INSTANCE;
    }

    public static boolean isEnabled(Context context) {
        return context.getSharedPreferences("smart_locker", 0).getBoolean("enabled", false);
    }

    public void setEnabled(Context context, boolean enabled) {
        context.getSharedPreferences("smart_locker", 0).edit().putBoolean("enabled", enabled).apply();
    }

    public abstract static class LaunchListener {
        public abstract void onLaunch();
    }
}
