/*
 * Builder collects the small icon, flag bits, the small and big custom views and a content intent.
 * build turns them into a notification on the media_playback channel. On API 26 and above, build
 * first creates that channel with low importance; creating an existing channel again does no harm,
 * so build can be called repeatedly. The flag bits are added after NotificationCompat builds.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

/** Builds the player's custom-view notification on the app's media channel. */
public final class NotificationHelper {
    private static final String CHANNEL = "media_playback";

    public static final class Builder {
        private final Context context;
        private int smallIcon;
        private int flags;
        private RemoteViews content;
        public PendingIntent contentIntent;
        public RemoteViews bigContentView;

        public Builder(Context context) {
            this.context = context;
        }

        public void setSmallIcon(int icon) {
            smallIcon = icon;
        }

        /** Sets or clears Notification flag bits (2 = FLAG_ONGOING_EVENT). */
        public void setFlag(int mask, boolean on) {
            // Example: with flags at 0, setFlag(2, true) gives 2, and a later setFlag(2, false)
            // gives 0. Other bits are left alone.
            flags = on ? flags | mask : flags & ~mask;
        }

        public void setContent(RemoteViews views) {
            content = views;
        }

        public Notification build() {
            if (Build.VERSION.SDK_INT >= 26) {
                ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
                        new NotificationChannel(CHANNEL, "Media", NotificationManager.IMPORTANCE_LOW));
            }
            Notification n = new NotificationCompat.Builder(context, CHANNEL).setSmallIcon(smallIcon)
                    .setContentIntent(contentIntent).setCustomContentView(content)
                    .setCustomBigContentView(bigContentView).build();
            // ORed in rather than assigned, so the flags NotificationCompat already set are kept.
            n.flags |= flags;
            return n;
        }
    }
}
