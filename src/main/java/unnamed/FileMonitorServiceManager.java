/*
 * Keeps exactly one of two file-watching services running. FileMonitorService runs when monitoring
 * is wanted, and FileMonitorNotifyService runs otherwise; switchMonitorService always stops the
 * other one before starting its choice. startFileReminder checks the context, the feature consent
 * and the "nofctpw" preference before choosing. stopMonitorServices stops both services.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.belvoto.filemanager.filemonitor.FileMonitorService;
import com.belvoto.transfer.service.FileMonitorNotifyService;

public final class FileMonitorServiceManager {
    public static void switchMonitorService(Context context, boolean startMonitorService) {
        if (context == null) {
            return;
        } else if (startMonitorService) {
            // The other service is stopped first so the two never run together.
            context.stopService(new Intent(context, FileMonitorNotifyService.class));
            context.startService(new Intent(context, FileMonitorService.class));
        } else {
            context.stopService(new Intent(context, FileMonitorService.class));
            context.startService(new Intent(context, FileMonitorNotifyService.class));
        }
    }

    public static void stopMonitorServices(Context context) {
        // Stops both services whatever state they are in, and does not check the context for null.
        context.stopService(new Intent(context, FileMonitorNotifyService.class));
        context.stopService(new Intent(context, FileMonitorService.class));
    }

    public static void startFileReminder(Context context) {
        if (context == null) {
            return;
        } else if (!ConsentManager.isFeatureEnabled(context, "feature_new_file_reminder")) {
            return;
        } else if (!PrefsUtil.getBoolean(context, "nofctpw", false)) {
            return;
        }
        try {
            // On Lollipop and later without usage access, the notify service is used instead of
            // the monitor.
            if (VersionUtils.isLollipopOrLater() && !UsageAccessChecker.hasUsageAccess(context)) {
                switchMonitorService(context, false);
            } else {
                switchMonitorService(context, true);
            }
        } catch (Exception e) {
        }
    }
}
