/*
 * Robolectric tests for the new-file monitor, each followed from a new file on storage to the
 * screen that lists recent files. Each test sends the agreement broadcast, starts whichever
 * monitor service the usage-access setting leads the app to launch, and writes an empty new.jpg
 * into DCIM/Camera. Without usage access, the path runs through PendingFileQueue, a screen-on
 * notification and a link activity. With usage access, it runs through a floating window.
 * monitorOn must run first, because it shortens the scanner's poll interval and creates the folder
 * the file is written into.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;
import com.belvoto.filemanager.filemonitor.FileMonitorService;
import com.belvoto.filemanager.filemonitor.LatestFileActivity;
import com.belvoto.transfer.service.FileMonitorNotifyService;
import com.wonderdev.loxo.Device;
import com.wonderdev.loxo.R;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class FileMonitorTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");

    @Before
    public void monitorOn() {
        Device.setUp(app);
        ConsentManager.agree(app);
        PrefsUtil.putBoolean(app, "nofctpw", true);
        // A one-second poll lets the scanner notice the file within the tests' waits of about 3 s
        // (300 passes of 10 ms).
        ExternalFileScanner.pollSeconds = 1;
        camera.mkdirs();
    }

    /** The app start (after agreement) starts the monitor service the device allows; the service watches the storage. */
    private ServiceController<? extends Service> start(Class<? extends Service> expected) throws Exception {
        app.sendBroadcast(new Intent("action.fantasy.agree"));
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(app).getNextStartedService();
        while (!started.getComponent().getClassName().equals(expected.getName())) started = shadowOf(app).getNextStartedService();
        // The service is built from the captured intent so it gets the same extras, then created
        // and given one start command with flags 0 and start id 1.
        ServiceController<? extends Service> service = Robolectric.buildService(expected, started).create().startCommand(0, 1);
        // The 300 ms pause gives the service time to start before the file appears.
        Thread.sleep(300);
        // The file is empty; the later checks use only its name.
        new FileOutputStream(new File(camera, "new.jpg")).close();
        return service;
    }

    private static ListView latestList(Intent intent) {
        LatestFileActivity latest = Robolectric.buildActivity(LatestFileActivity.class, intent).setup().get();
        return (ListView) latest.findViewById(R.id.latest_file_list);
    }

    /** Without usage access, a new file is notified at screen-on and listed by the notification's screen. */
    @Test
    public void newFileNotified() throws Exception {
        ServiceController<? extends Service> service = start(FileMonitorNotifyService.class);
        // Waits up to about 3 s for the file to reach PendingFileQueue. The screen-on broadcast is
        // sent only after that, so the notification has a file to report.
        for (int i = 0; i < 300 && PendingFileQueue.pendingFiles.isEmpty(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        NotificationManager nm = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
        Notification n = null;
        // Polls for notification id 103, advancing the looper by 100 ms on each pass so that
        // delayed posts run.
        for (int i = 0; i < 300 && n == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            n = shadowOf(nm).getNotification(103);
        }
        service.destroy();
        // The notification's content intent is replayed into AppLinkActivity, which must forward
        // to LatestFileActivity.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        Intent next = shadowOf(Robolectric.buildActivity(com.belvoto.transfer.ui.activity.AppLinkActivity.class, tap).setup().get()).getNextStartedActivity();
        assertEquals(LatestFileActivity.class.getName(), next.getComponent().getClassName());
        ListView list = latestList(next);
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(list.getAdapter().getItem(0).toString().startsWith("new.jpg"));
    }

    /** With usage access the floating window shows the new file; tapping it lists the recent files. */
    @Test
    public void newFileInWindow() throws Exception {
        Device.usageAccess(app, true);
        ServiceController<? extends Service> service = start(FileMonitorService.class);
        WindowManager wm = (WindowManager) app.getSystemService(Application.WINDOW_SERVICE);
        View window = null;
        // Polls the shadow window manager and takes the first added view as the floating window.
        for (int i = 0; i < 300 && window == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
            List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
            window = views.isEmpty() ? null : views.get(0);
        }
        assertEquals("new.jpg", ((TextView) window.findViewById(R.id.fw_name)).getText().toString());
        window.performClick();
        // The click on the window started an activity; its intent is passed to latestList.
        ListView list = latestList(shadowOf(app).getNextStartedActivity());
        service.destroy();
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(list.getAdapter().getItem(0).toString().startsWith("new.jpg"));
    }
}
