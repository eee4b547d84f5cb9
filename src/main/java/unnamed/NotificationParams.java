/*
 * A mutable holder that callers fill and NotificationPoster.post reads. bigTitle and bigContent
 * are used only when bigPicture is non-null.
 */
package unnamed;

import android.app.PendingIntent;
import android.graphics.Bitmap;

/** What a NotificationTask's notification shows. */
public final class NotificationParams {
    public int id, smallIcon;
    public String title, bigTitle, content, bigContent, ticker;
    public Bitmap bigPicture, largeIcon;
    public PendingIntent contentIntent;
    public boolean ongoing, autoCancel;
}
