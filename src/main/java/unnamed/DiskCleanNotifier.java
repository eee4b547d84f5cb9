/*
 * Posts a disk-clean notification when the screen turns on, but only if four checks pass: the
 * config is enabled, enough time has passed since the last display, today's display count is under
 * the cap, and disk usage has reached the threshold percentage. register must run first to attach
 * the static receiver to the application context. The receiver then reads DiskCleanNotifyConfig
 * and PrefsUtil and builds the notification from RemoteViews. Finally it passes PrefsUtil the same
 * two preference keys that the interval and daily-cap checks read.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import cn.tranpus.R;

import com.belvoto.filemanager.FileExplorerActivity;

import java.util.Random;
import java.util.concurrent.TimeUnit;

public final class DiskCleanNotifier {
    /**
     * SCREEN_ON is only delivered to receivers registered at runtime, so registration happens here
     * on the application context rather than in the manifest.
     */
    public static void register(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.SCREEN_ON");
        context.getApplicationContext().registerReceiver(screenReceiver, intentFilter);
    }

    private static BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if (!TextUtils.equals("android.intent.action.SCREEN_ON", intent.getAction())) {
                return;
            }

            DiskCleanNotifyConfig config = new DiskCleanNotifyConfig(context);
            if (!config.isEnabled()) {
                return;
            }

            long lastNotifyTime = PrefsUtil.getLong(context, "disk_clean_notify_interval_time");
            long intervalMillis = TimeUnit.SECONDS.toMillis(config.getIntervalSeconds());
            // Skips when fewer than the interval's milliseconds separate now from the last display
            // in either direction, or when today's count has already reached the cap. For example,
            // the default 3600 s interval becomes 3,600,000 ms.
            if (Math.abs(System.currentTimeMillis() - lastNotifyTime) < intervalMillis ||
                    PrefsUtil.getTodayCount(context, "disk_clean_notify_display_count") >= config.getMaxDisplayCount()) {
                return;
            }

            int percentageThreshold = config.getNotificationThreshold();
            long totalSize = DiskUsage.getTotalSize();
            long usedSize = DiskUsage.getUsedSize();
            // The usage ratio is scaled by 100 so it can be compared with the percentage
            // threshold. A ratio of 0.62 gives 62, which passes the default threshold of 50.
            if (DiskUsage.getUsageRatio(usedSize, totalSize) * 100.0F >= percentageThreshold) {
                Intent launchIntent = new Intent(context, FileExplorerActivity.class);
                launchIntent.setAction("NotificationDiskCleanAction");
                RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.clean_notify_basic_button_notification);
                // randomly pick one of the two notification texts
                int variant = 1 + new Random().nextInt(2);
                String title = context.getString(R.string.notify_scene_clean_title);
                String summary = context.getString(R.string.notify_scene_clean_summary);
                // nextInt(2) + 1 yields only 1 or 2, so the default branch never runs. Variant 1
                // swaps in the booster texts and variant 2 keeps the clean texts; both store the
                // variant number as extra_from on the intent.
                switch (variant) {
                    case 1:
                        launchIntent.putExtra("extra_from", 1);
                        title = context.getString(R.string.notify_scene_booster_title);
                        summary = context.getString(R.string.notify_scene_booster_summary);
                        break;
                    case 2:
                        launchIntent.putExtra("extra_from", 2);
                        break;
                    default:
                        break;
                }
                remoteViews.setTextViewText(R.id.clean_notify_title, title);
                remoteViews.setTextViewText(R.id.clean_notify_summary, summary);
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                Notification notification;

                if (notificationManager != null) {
                    // CLEAR_TOP makes an existing FileExplorerActivity come to the top, rather
                    // than a new instance being stacked above it.
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    remoteViews.setImageViewResource(R.id.clean_notify_icon, R.drawable.notify_clean_icon_large_icon);
                    // The fixed request code plus FLAG_UPDATE_CURRENT means each posting updates
                    // the extras of the same pending intent instead of creating another one.
                    PendingIntent pendingIntent = PendingIntent.getActivity(context, 1110066, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
                    // On API 20 and 22, when application info is available, the app's own icon
                    // becomes the small icon; every other case uses the dedicated drawable.
                    if (Build.VERSION.SDK_INT != 20 && Build.VERSION.SDK_INT != 22
                            || context.getApplicationInfo() == null) {
                        builder.setSmallIcon(R.drawable.notify_clean_notification_small_icon);
                    } else {
                        builder.setSmallIcon(context.getApplicationInfo().icon);
                    }
                    NotificationCompat.Builder notificationBuilder = builder
                            .setContent(remoteViews)
                            .setContentTitle(title)
                            .setAutoCancel(true);
                    notificationBuilder.setContentIntent(pendingIntent);
                    notification = notificationBuilder.build();
                    // The fixed id 111006 makes each new notification replace the previous one.
                    // Any exception from notify is swallowed, and the display is still recorded
                    // below.
                    try {
                        notificationManager.notify(111006, notification);
                    } catch (Exception unused) {
                    }
                }
                // This runs whenever the usage threshold is met, including when no
                // NotificationManager was returned.
                PrefsUtil.recordShown(context, "disk_clean_notify_display_count", "disk_clean_notify_interval_time");
            }
        }
    };
}
