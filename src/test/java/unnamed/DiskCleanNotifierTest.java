/*
 * Checks the disk clean reminder that is posted when the screen turns on. screenOn clears all
 * notifications, sends ACTION_SCREEN_ON, idles the main looper and returns the notification under
 * id 111006, or null. The setup agrees to consent and broadcasts the agree action before any test
 * runs.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Environment;
import com.belvoto.filemanager.FileExplorerActivity;
import com.wonderdev.loxo.Device;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class DiskCleanNotifierTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private NotificationManager nm;

    @Before
    public void agree() {
        Device.setUp(app);
        nm = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
        ConsentManager.agree(app);
        app.sendBroadcast(new Intent("action.fantasy.agree"));
        ShadowLooper.idleMainLooper();
    }

    private Notification screenOn() {
        nm.cancelAll();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        ShadowLooper.idleMainLooper();
        return shadowOf(nm).getNotification(111006);
    }

    /** With the storage 62% full, screen-on posts the reminder, which opens the explorer's disk clean. */
    @Test
    public void screenOnPostsReminder() throws Exception {
        // Device.setUp leaves 20 of 32 GB used, 62.5%, which is above the threshold.
        Intent open = shadowOf(screenOn().contentIntent).getSavedIntent();
        assertEquals(FileExplorerActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("NotificationDiskCleanAction", open.getAction());
    }

    /** The reminder waits an hour between two posts, stops at its daily count, and needs half the storage used. */
    @Test
    public void thresholdIntervalAndCount() throws Exception {
        // 100 blocks with 51 free is 49% used, below half, so nothing posts; with 50 free it is
        // exactly half, and the reminder posts.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 51, 51);
        assertNull(screenOn());
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 50, 50);
        assertNotNull(screenOn());
        // A second screen-on right away falls inside the hour and posts nothing.
        assertNull(screenOn());
        // Moving the last post back 3601000 ms, one second past an hour, lets the reminder post
        // again.
        PrefsUtil.putLong(app, "disk_clean_notify_interval_time", System.currentTimeMillis() - 3601000L);
        assertNotNull(screenOn());
        // An old time clears the interval, so only the count of 99 blocks this post.
        PrefsUtil.putLong(app, "disk_clean_notify_interval_time", 1L);
        PrefsUtil.putInt(app, "disk_clean_notify_display_count", 99);
        assertNull(screenOn());
    }
}
