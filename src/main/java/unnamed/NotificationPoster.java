/*
 * Builds one notification from the params, on the channel NotificationSender.channel gives, and
 * posts it under p.id. Posting again with the same id replaces the earlier notification. A null
 * title, text or icon simply leaves that part out.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

/** Posts a notification described by NotificationParams; a big picture shows expanded. */
public final class NotificationPoster {
    public static void post(Context context, NotificationParams p) {
        NotificationCompat.Builder b = new NotificationCompat.Builder(context, NotificationSender.channel(context))
                .setSmallIcon(p.smallIcon).setContentTitle(p.title).setContentText(p.content)
                .setTicker(p.ticker).setLargeIcon(p.largeIcon).setContentIntent(p.contentIntent)
                .setOngoing(p.ongoing).setAutoCancel(p.autoCancel);
        // The big title and summary text apply only together with a picture. Without a picture,
        // the notification has no expanded style.
        if (p.bigPicture != null) {
            b.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(p.bigPicture)
                    .setBigContentTitle(p.bigTitle).setSummaryText(p.bigContent));
        }
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Failures from notify are swallowed, so the caller never learns that nothing was posted.
        try {
            nm.notify(p.id, b.build());
        } catch (Exception e) {
        }
    }
}
