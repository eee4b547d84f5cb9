/*
 * Posts ad notifications under ID 120 on a "promotion" channel, and stores one boolean flag in
 * preferences. showNotification builds a NotificationCompat notification with an optional
 * big-picture style, text and icon. Its sound and vibration mode comes from the channel strategy,
 * then local config, then remote config. The fixed ID means each post replaces the previous one,
 * and AdNotifyManager cancels that same ID after an hour.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

public final class NotificationSender {
    /**
     * Written asynchronously through apply() under preferences file n_a_s_f, key n_d_e.
     */
    public  static void saveNotifyFlag(Context context, boolean flag) {
        context = context.getApplicationContext();
        context.getSharedPreferences("n_a_s_f", Context.MODE_PRIVATE).edit().putBoolean("n_d_e", flag).apply();
    }

    /** The channel the promotion notifications are posted on (Android 8+ needs one). */
    static String channel(Context context) {
        // API 26 and later require a channel. Creating one that already exists keeps settings the
        // user has changed.
        if (Build.VERSION.SDK_INT >= 26) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
                    new android.app.NotificationChannel("promotion", "Promotions", NotificationManager.IMPORTANCE_DEFAULT));
        }
        return "promotion";
    }

    /**
     * Roles differ from the parameter names: smallIconBitmap becomes the big picture,
     * adNetworkName the big content title, and customEvent the summary text.
     */
    static void showNotification(Context context, Bitmap smallIconBitmap,
                                 String adNetworkName, String customEvent,
                                 int smallIcon, Bitmap largeIcon, String ticker, String contentTitle,
                                 String contentText, PendingIntent pendingIntent) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, channel(context));
        boolean expand = false;
        NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle();
        // The style is attached only when there is a picture; a title or summary alone does not
        // expand the notification.
        if (smallIconBitmap != null) {
            style.bigPicture(smallIconBitmap);
            expand = true;
        }
        if (!TextUtils.isEmpty(adNetworkName)) {
            style.setBigContentTitle(adNetworkName);
        }
        if (!TextUtils.isEmpty(customEvent)) {
            style.setSummaryText(customEvent);
        }
        if (expand) {
            mBuilder.setStyle(style);
        }
        // On API 21 and 22 the app's own icon is used when application info exists.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP || Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (context.getApplicationInfo() != null) {
                mBuilder.setSmallIcon(context.getApplicationInfo().icon);
            } else {
                mBuilder.setSmallIcon(smallIcon);
            }
        } else {
            mBuilder.setSmallIcon(smallIcon);
        }
        if (largeIcon != null) {
            mBuilder.setLargeIcon(largeIcon);
        }
        if (!TextUtils.isEmpty(ticker)) {
            mBuilder.setTicker(ticker);
        }
        if (!TextUtils.isEmpty(null)) {
            mBuilder.setSubText(null);
        }
        if (!TextUtils.isEmpty(contentTitle)) {
            mBuilder.setContentTitle(contentTitle);
        }
        if (!TextUtils.isEmpty(contentText)) {
            mBuilder.setContentText(contentText);
        }
        mBuilder.setAutoCancel(true);
        if (pendingIntent != null) {
            mBuilder.setContentIntent(pendingIntent);
        }
        // Mode chain: the channel strategy default of 3, then local config, then remote config. A
        // value outside 0 to 3 resets to the strategy default, e.g. a remote value of 5 becomes
        // defaultType.
        NotifyAdConfig config = NotifyAdConfig.getInstance(context);
        int defaultType = ChannelStrategyMap.getInstance(config.context).getInt("notify.type", 3);
        int notifyType = config.getInt("notify.type", defaultType);
        String key = "rGTsRGR";
        notifyType = config.remoteConfig.getValue(config.context, key, notifyType);

        if (notifyType < 0 || notifyType > 3) {
            notifyType = defaultType;
        }
        // 0: im lặng, 1: rung, 2: âm thanh, còn lại: tất cả
        switch (notifyType) {
            case 0: {
                break;
            }
            case 1: {
                mBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
                break;
            }
            case 2: {
                mBuilder.setDefaults(Notification.DEFAULT_SOUND);
                break;
            }
            default: {
                mBuilder.setDefaults(Notification.DEFAULT_ALL);
                break;
            }
        }
        // On API 26 and later, sound and vibration follow the channel settings rather than
        // setDefaults.
        Notification notification = mBuilder.build();
        try {
            // Posting failures are ignored.
            notificationManager.notify(120, notification);
        } catch (Exception e) {
        }
    }

}
