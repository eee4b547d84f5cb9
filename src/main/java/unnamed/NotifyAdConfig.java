/*
 * Settings for notification ads. A single shared instance is built lazily, and reset can replace
 * it. Each getter reads its prop default through PropFileStore and then asks RemoteConfig under
 * its own key. applyForceState is the only method with a side effect: it writes the notify flag
 * through NotificationSender. Every instance holds the application context, so keeping the
 * singleton does not keep an activity alive.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

/**
 * Each setting comes from notify_ads.prop unless a remote key overrides it; a remote value wins.
 */
public class NotifyAdConfig extends PropFileStore {
    /**
     * Đối tượng Reference đến đối tượng singleton hiện tại của NotifyAdConfig
     */
    private static volatile NotifyAdConfig instance;
    /**
     * Đối tượng Reference đến đối tượng context
     */
    public Context context;
    /**
     * Đối tượng Reference đến đối tượng cấu hình từ xa
     */
    public RemoteConfig remoteConfig;

    private NotifyAdConfig(Context context) {
        super(context, "notify_ads.prop");
        // getInstance and reset already pass the application context, so asking for it again
        // yields the same object.
        this.context = context.getApplicationContext();
        // Each instance gets a fresh RemoteConfig, and every getter reads through it.
        this.remoteConfig = new RemoteConfig();
    }

    /**
     * Đối tượng Reference đến đối tượng singleton hiện tại của NotifyAdConfig
     *
     * @param context Đối tượng reference của đối tượng ứng dụng.
     * @return Reference đến đối tượng NotifyAdConfig hiện tại của đối tượng singleton cho ứng dụng
     */
    public static NotifyAdConfig getInstance(Context context) {
        // Double-checked locking. The volatile field lets other threads see the finished instance.
        if (instance == null) {
            synchronized (NotifyAdConfig.class) {
                if (instance == null) {
                    // The second check stops two threads that both saw null from each building an
                    // instance.
                    instance = new NotifyAdConfig(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Replaces the singleton even if one exists. References taken earlier keep the old instance.
     */
    public static void reset(Context context) {
        synchronized (NotifyAdConfig.class) {
            // The new instance is published before applyForceState runs, so a getInstance call
            // made during it already sees the new object.
            instance = new NotifyAdConfig(context.getApplicationContext());
            instance.applyForceState();
        }
    }

    /**
     * Writes the notify flag through NotificationSender, so the effect persists beyond this
     * instance.
     */
    public final void applyForceState() {
        // Example: remote 2 saves true, remote -3 saves false, 0 with prop default 0 leaves the
        // stored flag as it was.
        int def = getInt("notify.force.enable", 0);
        String key = "XG9OKIh";
        int nt = remoteConfig.getValue(context, key, def);
        // luôn tắt khi DeviceCheck trả về true
        if (DeviceCheck.isRestricted()) {
            nt = -1;
        }
        // > 0 bật, < 0 tắt, 0 giữ nguyên
        if (nt > 0) {
            NotificationSender.saveNotifyFlag(context, true);
        } else if (nt < 0) {
            NotificationSender.saveNotifyFlag(context, false);
        }
    }

    public final String getStringOrDefault(String key, String defaultValue) {
        String value = get(key);
        // A missing or empty prop value falls back to the default, so "" gives defaultValue. This
        // getter reads the prop file only, with no remote override.
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }

    public final boolean isEnabled() {
        // Example: prop enable=1 with no remote value gives true, and a remote value of 2 gives
        // false.
        int defaultEnable = getInt("enable", 0);
        String key = "wPpvxIm";
        defaultEnable = remoteConfig.getValue(context, key, defaultEnable);
        // Only exactly 1 enables. The prop default is 0, so it stays off unless the prop file or
        // remote turns it on.
        return defaultEnable == 1;
    }

    public final long getIntervalMinutes() {
        // 60 minutes when the prop file lacks interval_m. The remote key can replace it.
        long intervalMinute = getLong("interval_m", 60L);
        String key = "sJQ9He";
        // Value is in minutes. There is no range check, so zero or negative remote values pass
        // through unchanged.
        return remoteConfig.getValue(context, key, intervalMinute);
    }

    public final boolean isLockWindowEnabled() {
        // Defaults to enabled (1) when neither source sets it.
        int defaultValue = getInt("l.w.e", 1);
        String key = "tTt24W";
        // Any other value, such as 0 or 2, disables it.
        return remoteConfig.getValue(context, key,
                               defaultValue) == 1;
    }
}
