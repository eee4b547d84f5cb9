// Stand-in for the lock-screen SDK: its switches (lock screen, call reminder) are kept in
// SharedPreferences and read back; there is no lock screen to start.
package unnamed;

import android.content.Context;

public final class LockScreenHelper {
    public static LockerStatusListener listener;

    public static boolean isEnabled(Context context) {
        return context.getSharedPreferences("locker_sdk", 0).getBoolean("enabled", false);
    }

    public static void setEnabled(Context context, boolean enabled) {
        context.getSharedPreferences("locker_sdk", 0).edit().putBoolean("enabled", enabled).apply();
    }

    public static boolean isCallReminderOn(Context context) {
        return context.getSharedPreferences("locker_sdk", 0).getBoolean("call_reminder", false);
    }

    public static void setCallReminder(Context context, boolean on) {
        context.getSharedPreferences("locker_sdk", 0).edit().putBoolean("call_reminder", on).apply();
    }

    public static void init(Context context, boolean enabled) {
    }

    public static void start(Context context) {
    }
}
