/*
 * Runs on its own thread and turns the files queued in PendingFileQueue into one custom
 * notification. run copies and reverses the queue, picks a message from the file type or the file
 * count, and fills up to four thumbnails. Thumbnails come from loadThumbnail and are placed by
 * setBitmapIfPresent; the notification is posted only if at least one image was set. The
 * NotificationTask's dismiss bits control auto-cancel and swipe clearing, and recordShown follows
 * a post. The queue is only copied, not drained, so the files stay queued.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.belvoto.filemanager.filemonitor.LatestFileActivity;
import com.belvoto.transfer.ui.activity.AppLinkActivity;
import com.wonderdev.loxo.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FileAddedNotifier extends Thread {
    private Context context;
    private NotificationTask notificationTask;

    public FileAddedNotifier(Context context, NotificationTask notificationTask) {
        this.context = context;
        this.notificationTask = notificationTask;
    }

    /**
     * Returns whether an image was set, so callers can tell whether anything was shown.
     */
    private static boolean setBitmapIfPresent(RemoteViews views, int viewId, Bitmap bitmap) {
        if (bitmap == null) {
            return false;
        }
        views.setImageViewBitmap(viewId, bitmap);
        views.setInt(viewId, "setVisibility", View.VISIBLE);
        return true;
    }

    /**
     * Picks the thumbnail from the file name: a square-cropped icon for an APK, a sampled decode
     * for an image, or a frame for a video. If none of these gives a bitmap, it falls back to the
     * bitmap of the file's iconRes drawable. A null file or an empty name yields null.
     */
    private Bitmap loadThumbnail(LocalFile file) {
        if (file == null) {
            return null;
        }
        String name = file.getName();
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        Bitmap bitmap;
        if (MimeIcons.isApk(name)) {
            bitmap = BitmapUtils.cropToSquare(BitmapUtils.getApkIcon(this.context, file.getPath()));
        } else if (MimeIcons.isImage(name)) {
            // The target is 42.66 dp square. At density 3.0 that is 127.98 px before
            // DeviceUtils.dpToPx converts it.
            int dpToPx = DeviceUtils.dpToPx(Globals.appContext, 42.66f);
            bitmap = BitmapUtils.decodeSampledBitmap(file.getPath(), dpToPx, dpToPx);
        } else if (MimeIcons.isVideo(name)) {
            // Any failure while extracting a frame leaves bitmap null, so the video falls through
            // to its icon.
            try {
                bitmap = ThumbnailUtils.createVideoThumbnail(file.getPath(), 1);
            }catch (Exception e) {
                bitmap = null;
            }
        } else {
            bitmap = null;
        }
        if (bitmap != null) {
            return bitmap;
        }
        BitmapDrawable bitmapDrawable;
        // Context.getDrawable(int) exists only from Lollipop on; older releases go through
        // Resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            bitmapDrawable = (BitmapDrawable) this.context.getDrawable(file.iconRes);
        } else {
            bitmapDrawable = (BitmapDrawable) this.context.getResources().getDrawable(file.iconRes);
        }
        // When no drawable comes back, bitmap is still null here, so the method returns null.
        return bitmapDrawable != null ? bitmapDrawable.getBitmap() : bitmap;
    }

    @Override
    public final void run() {
        boolean shown = false;
        // Copying keeps the shared queue unchanged. Reversing puts the last queued file first, so
        // it takes the main icon and decides the single-file message.
        List arrayList = new ArrayList();
        arrayList.addAll(PendingFileQueue.pendingFiles);
        Collections.reverse(arrayList);
        if (!arrayList.isEmpty()) {
            String string = null;
            int size = arrayList.size();
            // One file gets a message by type, tested in the order audio, APK, video, image, then
            // generic file. Any larger count uses the plural string; for 5 files the count 5 is
            // formatted into it.
            if (size == 1) {
                String name = ((LocalFile) arrayList.get(0)).getName();
                // a single file without a name gets no notification
                if (!TextUtils.isEmpty(name)) {
                    if (MimeIcons.isAudio(name)) {
                        string = this.context.getString(R.string.notification_file_added_song);
                    } else if (MimeIcons.isApk(name)) {
                        string = this.context.getString(R.string.notification_file_added_apk);
                    } else if (MimeIcons.isVideo(name)) {
                        string = this.context.getString(R.string.notification_file_added_video);
                    } else if (MimeIcons.isImage(name)) {
                        string = this.context.getString(R.string.notification_file_added_picture);
                    } else {
                        string = this.context.getString(R.string.notification_file_added_file);
                    }
                }
            } else {
                string = this.context.getString(R.string.notification_file_added_files, Integer.valueOf(size));
            }
            if (string != null) {
                RemoteViews remoteViews = new RemoteViews(this.context.getPackageName(), R.layout.notification_media_changed_layout);
                remoteViews.setTextViewText(R.id.tvNotifyItemContent, string);
                int size2 = arrayList.size();
                // The first file always fills the main icon slot. The flag records whether any
                // slot actually received an image.
                boolean bitmapIfPresent = setBitmapIfPresent(remoteViews, R.id.ivNotifyItemIcon, loadThumbnail((LocalFile) arrayList.get(0)));
                if (size2 > 1) {
                    // 0 is View.VISIBLE, so the row of small icons appears only when there are at
                    // least two files.
                    remoteViews.setInt(R.id.notifySmallIcons, "setVisibility", 0);
                    // The call sits on the left of the OR, so each extra slot is filled even after
                    // an earlier slot succeeded.
                    bitmapIfPresent = setBitmapIfPresent(remoteViews, R.id.ivNotifyItemIcon1, loadThumbnail((LocalFile) arrayList.get(1))) || bitmapIfPresent;
                    if (size2 > 2) {
                        bitmapIfPresent = setBitmapIfPresent(remoteViews, R.id.ivNotifyItemIcon2, loadThumbnail((LocalFile) arrayList.get(2))) || bitmapIfPresent;
                        if (size2 > 3) {
                            bitmapIfPresent = setBitmapIfPresent(remoteViews, R.id.ivNotifyItemIcon3, loadThumbnail((LocalFile) arrayList.get(3))) || bitmapIfPresent;
                        }
                    }
                }
                // only notify when at least one icon could be shown
                if (bitmapIfPresent) {
                    Context context = this.context;
                    // dismiss is a bitmask; flag two sets auto-cancel below, and flag one allows
                    // swipe clearing.
                    int dismiss = this.notificationTask.dismiss;
                    Intent intent = new Intent(context, AppLinkActivity.class);
                    intent.putExtra("extra_class", LatestFileActivity.class);
                    intent.putExtra("fromNotification", true);
                    // A pending intent already on screen gets these extras.
                    PendingIntent activity = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    boolean hasFlagTwo = NotificationTask.hasFlagTwo(dismiss);
                    boolean hasFlagOne = NotificationTask.hasFlagOne(dismiss);
                    // Auto-cancel follows flag two of dismiss.
                    // Android 8 and later post it on the channel of the other configured notifications.
                    android.app.Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                            ? new android.app.Notification.Builder(context, NotificationSender.channel(context))
                            : new android.app.Notification.Builder(context);
                    Notification notification = builder.setSmallIcon(R.drawable.ic_explorer).setContent(remoteViews).setAutoCancel(hasFlagTwo).setContentIntent(activity).setTicker(string).getNotification();
                    if (!hasFlagOne) {
                        // Without flag one the user cannot swipe the notification away.
                        notification.flags |= Notification.FLAG_NO_CLEAR;
                    }
                    NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    try {
                        // The id is fixed at 103, so each post replaces the previous file-added
                        // notification. A failure here is swallowed, and shown is still set.
                        notificationManager.notify(103, notification);
                    } catch (Exception e) {
                    }
                    shown = true;
                }
            }
        }
        // recordShown runs only when a notification was built and posted. An empty queue or a run
        // with no images records nothing.
        if (shown && this.notificationTask != null) {
            this.notificationTask.recordShown();
        }
    }
}
