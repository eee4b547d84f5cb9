/*
 * Reads disk-clean notification settings from disk_clean_notify.prop, each with a built-in
 * default. RemoteConfig may override every value under a fixed key and receives the local value as
 * its fallback.
 */
package unnamed;

import android.content.Context;

public final class DiskCleanNotifyConfig extends PropFileStore {
    private RemoteConfig valueResolver;
    private Context appContext;
    private static String propsFileName = "disk_clean_notify.prop";

    DiskCleanNotifyConfig(Context context) {
        super(context, propsFileName);
        this.appContext = context.getApplicationContext();
        this.valueResolver = new RemoteConfig();
    }

    /**
     * Enabled only when the resolved value is exactly 1. A missing prop entry passes the default
     * of 1 as the fallback.
     */
    public final boolean isEnabled() {
        int localEnabled = this.getInt("enable", 1);
        int remoteEnabled = this.valueResolver.getValue(this.appContext, "wGSh0Eq", localEnabled);
        return remoteEnabled == 1;
    }

    final long getIntervalSeconds() {
        long localIntervalSeconds = this.getLong("interval_seconds", 3600L);
        return this.valueResolver.getValue(this.appContext, "5GLRRhB", localIntervalSeconds);
    }

    final int getMaxDisplayCount() {
        int localMaxDisplayCount = this.getInt("display_max_count", 99);
        return this.valueResolver.getValue(this.appContext, "xGirRPB", localMaxDisplayCount);
    }

    final int getNotificationThreshold() {
        // The percentage of used disk space at which a notification fires; the local default is
        // 50.
        int localThreshold = this.getInt("notification_threshhold", 50);
        return this.valueResolver.getValue(this.appContext, "SGWOAqo", localThreshold);
    }
}
