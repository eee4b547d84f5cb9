/*
 * Posts one notification that clears when tapped for each ChatMessage on the "transfer" channel,
 * then marks that message as notified.
 */
package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.wonderdev.loxo.R;

/** A notification for each finished file of the session, shown once per row. */
public final class ReceivedFileNotifier {
    public static void show(Context context, ChatMessage entry, DeviceEvent peer) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only on API 26 and later; creating the channel again on each
        // call reuses the existing one, and IMPORTANCE_LOW keeps it silent.
        if (Build.VERSION.SDK_INT >= 26) {
            nm.createNotificationChannel(new NotificationChannel("transfer", context.getString(R.string.transfer_files), NotificationManager.IMPORTANCE_LOW));
        }
        // The tag and entry.hashCode() together form the notification key, so notifying the same
        // entry again replaces its notice rather than adding another.
        nm.notify("transfer", entry.hashCode(), new NotificationCompat.Builder(context, "transfer")
                .setSmallIcon(entry.outgoing ? android.R.drawable.stat_sys_upload_done : android.R.drawable.stat_sys_download_done)
                .setContentTitle(entry.title)
                .setContentText(peer.name)
                .setAutoCancel(true)
                .build());
        entry.notified = true;
    }
}
