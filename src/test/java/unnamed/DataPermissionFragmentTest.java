/*
 * Covers the data permission page reached from settings. Each switch changes only through its
 * confirm dialog and keeps its value when the page is reopened. Web-data clearing removes cookies.
 * The per-feature consent list turns the new file reminder off and back on. setUp agrees to
 * consent before any test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.TextView;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DataPermissionFragmentTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Device.setUp(app);
        ConsentManager.agree(app);
    }

    /**
     * Each call opens a fresh settings activity and taps through to the page, so values read
     * afterwards come from stored state, not the previous views.
     */
    private SettingActivity openDataPermission() {
        SettingActivity activity = SettingActivityTest.open(app).get();
        activity.findViewById(R.id.go_to_permission_setting).performClick();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static void clickDialogOk() {
        // Confirms the latest dialog through its right-hand text button.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogRightTV).performClick();
    }

    @Test
    public void switchesChangeThroughTheirDialogsAndWebDataIsCleared() throws Exception {
        SettingActivity activity = openDataPermission();
        Switcher crash = (Switcher) activity.findViewById(R.id.switch_crash_feedback);
        assertTrue(crash.isOn());
        crash.performClick();
        // The click alone leaves the switch on; only confirming the dialog turns it off.
        assertTrue(crash.isOn());
        clickDialogOk();
        assertFalse(crash.isOn());
        activity.findViewById(R.id.switch_personalized_advertising).performClick();
        clickDialogOk();

        activity = openDataPermission();
        assertFalse(((Switcher) activity.findViewById(R.id.switch_crash_feedback)).isOn());
        assertFalse(((Switcher) activity.findViewById(R.id.switch_personalized_advertising)).isOn());
        // The user experience plan switch was never touched and stays on.
        assertTrue(((Switcher) activity.findViewById(R.id.switch_user_experience_plan)).isOn());

        CookieManager.getInstance().setCookie("http://example.com", "k=v");
        activity.findViewById(R.id.setting_web_clean).performClick();
        clickDialogOk();
        assertEquals(app.getString(R.string.clean_succeed), ShadowToast.getTextOfLatestToast());
        // Cookie removal may finish after the toast, so cookies are polled for up to 2 s before
        // the assert.
        for (long end = System.currentTimeMillis() + 2000; CookieManager.getInstance().hasCookies() && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
        }
        assertFalse(CookieManager.getInstance().hasCookies());
    }

    private Switcher reminderSwitch(SettingActivity activity) {
        activity.findViewById(R.id.relayout_data_permission).performClick();
        ShadowLooper.idleMainLooper();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyview_permission_setting);
        // Rows are bound only when scrolled into view, so each position is scrolled to before its
        // holder is read; the loop stops at the row titled with the new file reminder string.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            ShadowLooper.idleMainLooper();
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            TextView title = (TextView) row.findViewById(R.id.settings_feature_title);
            if (title != null && title.getText().toString().equals(app.getString(R.string.consent_feature_new_file_reminder))) {
                return (Switcher) row.findViewById(R.id.switch_setting);
            }
        }
        throw new AssertionError("no new file reminder row");
    }

    @Test
    public void consentListRevokesAndGrantsWhatTheMonitorGatesOn() {
        PrefsUtil.putBoolean(app, "nofctpw", true);
        // Device.setUp leaves usage access denied; it is granted here before the page opens.
        Device.usageAccess(app, true);
        Switcher reminder = reminderSwitch(openDataPermission());
        assertTrue(reminder.isOn());
        // Turning the reminder off needs no dialog: the feature is disabled at once.
        reminder.performClick();
        assertFalse(ConsentManager.isFeatureEnabled(app, "feature_new_file_reminder"));
        assertTrue(MonitorSettingFragmentTest.monitor(app, false));
        MonitorSettingFragmentTest.monitor(app, true);
        // With consent revoked, starting the reminder through the service manager still leaves
        // monitor reporting false.
        FileMonitorServiceManager.startFileReminder(app);
        assertFalse(MonitorSettingFragmentTest.monitor(app, true));

        reminder = reminderSwitch(openDataPermission());
        assertFalse(reminder.isOn());
        // Turning it back on asks first: the negative button keeps it off, the positive one turns
        // it on and re-enables the feature.
        reminder.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(reminder.isOn());
        reminder.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(reminder.isOn());
        assertTrue(ConsentManager.isFeatureEnabled(app, "feature_new_file_reminder"));
        assertTrue(MonitorSettingFragmentTest.monitor(app, true));
    }
}
