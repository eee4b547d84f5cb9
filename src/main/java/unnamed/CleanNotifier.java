/*
 * Builds and posts a custom-layout notification for either a clean scene or a booster scene. The
 * chosen scene sets the title, the summary and an "extra_from" extra on the caller's intent. The
 * intent is wrapped in a PendingIntent and posted under the fixed ID 111001.
 * getNotificationManager is shared with CleanDataWrapper for cancelling.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import java.util.Random;

import org.mimas.notify.clean.R;

/*
 * Nhiệm vụ Push notify!!
 */
public final class CleanNotifier {
    /**
     * A notifyID of 0 or below picks 1 or 2 at random: nextInt(2) + 1. ID 1 gives booster text
     * with extra_from 1. Any other value, e.g. 2 or 7, gives clean text with extra_from 2.
     */
    public static void showCleanNotification(Context context, int notifyID, Intent notifyIntent) {
        // Tạo mới RemoteViews
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.clean_notify_basic_button_notification);
        String contentText, title = null;
        if (notifyID <= 0) {
            // Chọn ngẫu nhiên kiểu 1 hoặc 2
            notifyID = new Random().nextInt(2) + 1;
        }
        if (notifyID != 1) {
            title = context.getString(R.string.notify_scene_clean_title);
            contentText = context.getString(R.string.notify_scene_clean_summary);
            notifyIntent.putExtra("extra_from", 2);
        } else {
            title = context.getString(R.string.notify_scene_booster_title);
            contentText = context.getString(R.string.notify_scene_booster_summary);
            notifyIntent.putExtra("extra_from", 1);
        }
        // Set text vào RemoteViews
        remoteViews.setTextViewText(R.id.clean_notify_title, title);
        remoteViews.setTextViewText(R.id.clean_notify_summary, contentText);

        if (context == null) {
            return;
        }
        NotificationManager notificationManager = getNotificationManager(context);
        if (notificationManager == null) {
            return;
        }
        // NEW_TASK is needed to start an activity from outside an Activity context. CLEAR_TOP and
        // CLEAR_TASK start the target in a fresh task.
        notifyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        int smallIcon = R.drawable.notify_clean_notification_small_icon;
        int largeIcon = R.drawable.notify_clean_icon_large_icon;
        // set Remote Icon
        remoteViews.setImageViewResource(R.id.clean_notify_icon, largeIcon);
        // The fixed request code with FLAG_CANCEL_CURRENT replaces the earlier PendingIntent, so
        // the new extra_from value is the one delivered.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 1110011, notifyIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, NotificationSender.channel(context));
        // On API 21 and 22 the app's own icon is used as small icon when application info exists;
        // every other case uses the bundled small icon.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP
                || Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (context.getApplicationInfo() != null) {
                mBuilder.setSmallIcon(context.getApplicationInfo().icon);
            } else {
                mBuilder.setSmallIcon(smallIcon);
            }
        } else {
            mBuilder.setSmallIcon(smallIcon);
        }
        NotificationCompat.Builder builder = mBuilder.setContent(remoteViews).setTicker(title).setAutoCancel(true);
        builder.setContentIntent(pendingIntent);
        Notification notification = builder.build();

        // The fixed ID is used whatever notifyID was, so a new post replaces the previous one.
        notificationManager.notify(111001, notification);

    }

    /**
     * Callers null-check the result before use.
     */
    public static NotificationManager getNotificationManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

}
