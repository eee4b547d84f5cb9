/*
 * Robolectric tests for the file-monitor settings screen opened from SettingActivity. The first
 * test turns the master switch on without usage access and checks each step: a dialog, the
 * usage-access settings with a floating tip over them, and a resume after access is granted that
 * turns the switch on and starts FileMonitorService. It then checks that a per-type switch
 * survives reopening the screen and that turning the master switch off stops the service. The
 * second test checks that startFileReminder starts the service only while the screen's switch is
 * on.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;
import com.belvoto.filemanager.widget.AccessUsageFloatWindow;
import com.belvoto.filemanager.filemonitor.FileMonitorService;
import com.belvoto.filemanager.setting.SettingActivity;
import com.belvoto.filemanager.setting.SettingActivityTest;
import com.belvoto.transfer.widget.Switcher;
import com.wonderdev.loxo.Device;
import com.wonderdev.loxo.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

@RunWith(RobolectricTestRunner.class)
public class MonitorSettingFragmentTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Device.setUp(app);
        ConsentManager.agree(app);
    }

    /**
     * Opens settings through the shared helper and clicks the monitor entry. The looper is drained
     * so the monitor screen is in place before the controller is returned.
     */
    private ActivityController<SettingActivity> openMonitor() {
        ActivityController<SettingActivity> controller = SettingActivityTest.open(app);
        controller.get().findViewById(R.id.go_to_monitor_setting).performClick();
        ShadowLooper.idleMainLooper();
        return controller;
    }

    /** Whether the monitor service was started (or stopped) since the last look; empties the record. */
    static boolean monitor(Application app, boolean started) {
        boolean found = false;
        // Reads until the queue returns null, so it consumes every started or stopped intent, not
        // only FileMonitorService ones. found stays true once any match is seen, and the next call
        // sees only later intents.
        for (Intent i; (i = started ? shadowOf(app).getNextStartedService() : shadowOf(app).getNextStoppedService()) != null; ) {
            found |= FileMonitorService.class.getName().equals(i.getComponent().getClassName());
        }
        return found;
    }

    @Test
    public void masterSwitchAsksUsageAccessThenStartsMonitorAndPersists() {
        Device.usageAccess(app, false);
        ActivityController<SettingActivity> controller = openMonitor();
        SettingActivity activity = controller.get();
        Switcher master = (Switcher) activity.findViewById(R.id.switcher_monitor);
        assertFalse(master.isOn());
        assertEquals(View.GONE, activity.findViewById(R.id.switcher_list).getVisibility());

        master.performClick();
        // The dialog's right button is the one expected to open the usage-access settings.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogRightTV).performClick();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        // the tip over the settings screen names the app; OK closes it
        View tip = null;
        // Keeps the last AccessUsageFloatWindow among all window views; other windows are skipped.
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            tip = v instanceof AccessUsageFloatWindow ? v : tip;
        }
        ShadowLooper.idleMainLooper();
        assertTrue(((TextView) tip.findViewById(R.id.tvDialogContent)).getText().toString().contains(app.getString(R.string.app_name_fm)));
        tip.findViewById(R.id.btnOK).performClick();
        java.util.List<Intent> started = shadowOf(app).getAllStartedServices();
        // After OK, the last service started must carry window_id 1; 0 is the default when the
        // extra is missing.
        assertEquals(1, started.get(started.size() - 1).getIntExtra("window_id", 0));
        Device.usageAccess(app, true);
        // Pausing and resuming makes the screen read usage access again, now granted, so the
        // master switch comes on.
        controller.pause().resume();
        assertTrue(master.isOn());
        assertTrue(monitor(app, true));

        ((Switcher) activity.findViewById(R.id.switcher_photos)).performClick();
        // A freshly opened monitor screen shows whether the states were stored: photos stays off
        // after its click, and videos keeps its default of on.
        activity = openMonitor().get();
        assertTrue(((Switcher) activity.findViewById(R.id.switcher_monitor)).isOn());
        assertFalse(((Switcher) activity.findViewById(R.id.switcher_photos)).isOn());
        assertTrue(((Switcher) activity.findViewById(R.id.switcher_videos)).isOn());

        activity.findViewById(R.id.switcher_monitor).performClick();
        assertTrue(monitor(app, false));
    }

    @Test
    public void startFileReminderReadsTheFlagTheScreenWrites() {
        Device.usageAccess(app, true);
        SettingActivity activity = openMonitor().get();
        activity.findViewById(R.id.switcher_monitor).performClick();
        // Called only to empty the queue, so the next check sees just the start made by
        // startFileReminder.
        monitor(app, true);
        FileMonitorServiceManager.startFileReminder(app);
        assertTrue(monitor(app, true));

        activity.findViewById(R.id.switcher_monitor).performClick();
        FileMonitorServiceManager.startFileReminder(app);
        assertFalse(monitor(app, true));
    }
}
