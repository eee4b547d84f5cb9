package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

public final class NotificationSender {
    public  static void saveNotifyFlag(Context context, boolean flag) {
        context = context.getApplicationContext();
        PrefsWriter.putBoolean(context, "n_a_s_f", "n_d_e", flag);
    }

    /**
     * Always posts under id 120, so each call replaces the previous ad notification.
     * AdNotifyManager cancels by that id.
     */
    static void showNotification(Context context, Bitmap smallIconBitmap,
                                 String adNetworkName, String customEvent,
                                 int smallIcon, Bitmap largeIcon, String ticker, String contentTitle,
                                 String contentText, PendingIntent pendingIntent) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        eg.d mBuilder = new eg.d(context);
        boolean expand = false;
        eg.b style = new eg.b();
        // The big-picture style is attached only when a picture is given. A title or summary alone
        // doesn't attach it.
        if (smallIconBitmap != null) {
            style.a = smallIconBitmap;
            expand = true;
        }
        if (!TextUtils.isEmpty(adNetworkName)) {
            style.a(adNetworkName);
        }
        if (!TextUtils.isEmpty(customEvent)) {
            style.b(customEvent);
        }
        if (expand) {
            mBuilder.a(style);
        }
        // On API 21 and 22 the app's own icon replaces the given small icon.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP || Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (context.getApplicationInfo() != null) {
                mBuilder.a(context.getApplicationInfo().icon);
            } else {
                mBuilder.a(smallIcon);
            }
        } else {
            mBuilder.a(smallIcon);
        }
        if (largeIcon != null) {
            mBuilder.g = largeIcon;
        }
        if (!TextUtils.isEmpty(ticker)) {
            mBuilder.d(ticker);
        }
        if (!TextUtils.isEmpty(null)) {
            mBuilder.c(null);
        }
        if (!TextUtils.isEmpty(contentTitle)) {
            mBuilder.a(contentTitle);
        }
        if (!TextUtils.isEmpty(contentText)) {
            mBuilder.b(contentText);
        }
        mBuilder.a(true);
        if (pendingIntent != null) {
            mBuilder.d = pendingIntent;
        }
        AdConfig config = AdConfig.getInstance(context);
        int defaultType = ChannelStrategyMap.getInstance(config.context).getInt("notify.type", 3);
        // Precedence: remote key, then prop file, then channel map, then 3.
        int notifyType = config.getInt("notify.type", defaultType);
        String key = "rGTsRGR";
        notifyType = config.remoteConfig.getInt(config.context, key, notifyType);

        // Out-of-range values fall back to the channel default, not to 3. Example: remote 7 with
        // channel 1 gives vibrate only.
        if (notifyType < 0 || notifyType > 3) {
            notifyType = defaultType;
        }
        // 0: im lặng, 1: rung, 2: âm thanh, còn lại: tất cả
        switch (notifyType) {
            case 0: {
                break;
            }
            case 1: {
                mBuilder.b(Notification.DEFAULT_VIBRATE);
                break;
            }
            case 2: {
                mBuilder.b(Notification.DEFAULT_SOUND);
                break;
            }
            default: {
                mBuilder.b(Notification.DEFAULT_ALL);
                break;
            }
        }
        Notification notification = mBuilder.a();
        try {
            // Posting failures are swallowed, so callers can't tell whether anything was shown.
            notificationManager.notify(120, notification);
        } catch (Exception e) {
        }
    }

}
