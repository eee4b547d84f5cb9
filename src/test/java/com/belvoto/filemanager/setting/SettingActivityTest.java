/*
 * Robolectric tests of SettingActivity. They check that the lock and junk-clear switches keep
 * their state when the screen is opened again, and that each row starts its own screen. They also
 * check that the junk-clear switch decides whether a removed package's leftover folder under
 * Android/data is deleted. open builds the activity the way the drawer entry does and runs pending
 * main-looper work. clickAndNext taps a row and describes the activity the application was asked
 * to start next.
 */
package com.belvoto.filemanager.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import com.belvoto.transfer.ui.activity.AboutUsActivity;
import com.belvoto.transfer.ui.activity.ContactUsActivity;
import com.belvoto.transfer.ui.activity.WebViewActivity;
import com.belvoto.transfer.widget.Switcher;
import com.wonderdev.loxo.Device;
import com.wonderdev.loxo.R;
import java.io.File;
import java.lang.reflect.Field;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import unnamed.JunkClearPrefs;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Device.setUp(app);
    }

    /** Opens the settings as the drawer's Settings entry does. */
    public static ActivityController<SettingActivity> open(Application app) {
        // The start comes from the application context, and outside an activity Android requires
        // the new-task flag.
        Intent intent = new Intent(app, SettingActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class, intent).setup();
        // Work that setup posts to the main looper runs here, so the switches show their stored
        // state before the caller reads them.
        ShadowLooper.idleMainLooper();
        return controller;
    }

    private String clickAndNext(SettingActivity activity, int id) {
        activity.findViewById(id).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        // Class name, plus the url extra when there is one. For a web page this gives "<class>
        // <url>", which the policy and service checks match by prefix or suffix.
        return next.getComponent().getClassName() + (next.hasExtra("url") ? " " + next.getStringExtra("url") : "");
    }

    @Test
    public void switchesPersistAndRowsOpenTheirScreens() {
        SettingActivity activity = open(app).get();
        Switcher lock = (Switcher) activity.findViewById(R.id.switcher_show_setting);
        Switcher junk = (Switcher) activity.findViewById(R.id.junk_clear_setting);
        // Defaults: the lock switch starts off and junk clear starts on.
        assertFalse(lock.isOn());
        assertTrue(junk.isOn());
        lock.performClick();
        junk.performClick();

        // A fresh instance that must read the flipped values back from storage, not from the old
        // views.
        activity = open(app).get();
        assertTrue(((Switcher) activity.findViewById(R.id.switcher_show_setting)).isOn());
        assertFalse(((Switcher) activity.findViewById(R.id.junk_clear_setting)).isOn());

        assertTrue(clickAndNext(activity, R.id.policy).endsWith("privacy.html"));
        assertTrue(clickAndNext(activity, R.id.service).startsWith(WebViewActivity.class.getName()));
        assertEquals(AboutUsActivity.class.getName(), clickAndNext(activity, R.id.go_to_about));
        assertEquals(ContactUsActivity.class.getName(), clickAndNext(activity, R.id.relayout_managing_more_data));
    }

    @Test
    public void junkSwitchGatesTheLeftoverClean() throws Exception {
        Field receiver = JunkClearPrefs.class.getDeclaredField("receiver");
        receiver.setAccessible(true);
        // Clears the static receiver field before init, so init starts from no receiver in this
        // test's application.
        receiver.set(null, null);
        JunkClearPrefs.init(app);
        // The leftover folder has the same name as the package removed below.
        File leftover = new File(Environment.getExternalStorageDirectory(), "Android/data/com.example.gone");
        Intent removed = new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.gone"));

        SettingActivity activity = open(app).get();
        // Turns junk clear off, since its default is on.
        activity.findViewById(R.id.junk_clear_setting).performClick();
        // mkdirs returns true only when it creates the folder, so the folder did not exist before.
        assertTrue(leftover.mkdirs());
        app.sendBroadcast(removed);
        ShadowLooper.idleMainLooper();
        // With the switch off, the removal broadcast leaves the folder alone.
        assertTrue(leftover.exists());

        activity.findViewById(R.id.junk_clear_setting).performClick();
        app.sendBroadcast(removed);
        ShadowLooper.idleMainLooper();
        // With the switch on again, the same broadcast deletes the folder.
        assertFalse(leftover.exists());
    }
}
