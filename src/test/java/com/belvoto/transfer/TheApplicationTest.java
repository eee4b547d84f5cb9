/*
 * A single Robolectric test checks the work TheApplication does when it starts, then what follows
 * the user's agreement through FantasyGuideActivity.a. The start sets the static context and
 * notification ids, fills the storage roots on a thread of its own, and stores the first-init time
 * and screen width. It also seeds the folder-data database. Agreement stamps the new-user time in
 * starkconfig_prefs, and the splash and update services are started. Bounded sleep loops wait for
 * the background work; when a bound runs out, the assertion after it fails.
 */
package com.belvoto.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import com.belvoto.transfer.service.UpdateService;
import com.fantasy.guide.activity.FantasyGuideActivity;
import com.wonderdev.loxo.Device;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.enceladus.splash.sdk.SplashService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import unnamed.FileDataManager;
import unnamed.NotificationIds;
import unnamed.PrefsUtil;
import unnamed.StoragePaths;

@RunWith(RobolectricTestRunner.class)
public class TheApplicationTest {

    /** The application as Robolectric starts it in the main process, then the user's agreement. */
    @Test
    public void startRunsEachStepAndAgreementStartsTheRest() throws Exception {
        // Robolectric has already created the application class named in the manifest, so the cast
        // holds.
        TheApplication app = (TheApplication) RuntimeEnvironment.getApplication();
        Device.setUp(app);
        assertSame(app, TheApplication.appContext);
        assertEquals(26202, NotificationIds.id1);
        assertEquals(26218, NotificationIds.id17);
        // The start reads the storage roots on a thread of its own.
        for (int i = 0; i < 100 && !Environment.getExternalStorageDirectory().getPath().equals(StoragePaths.internalStoragePath); i++) {
            Thread.sleep(10);
        }
        // With no SD card, the internal storage is the only root.
        assertEquals(Collections.singletonList(Environment.getExternalStorageDirectory().getPath()),
                StoragePaths.getStorageRoots());
        assertTrue(PrefsUtil.getLong(app, "sp_key_app_first_init_time") > 0);
        assertTrue(TheApplication.screenWidth > 0);
        // The folder-data seed lands as file_data.db with its empty table; no .file_data folder stays.
        assertTrue(app.getDatabasePath("file_data.db").exists());
        assertFalse(new File(Environment.getExternalStorageDirectory(), ".file_data").exists());
        // The query returns an empty list, so the seeded table holds no rows.
        assertTrue(FileDataManager.getDao().queryBuilder().build().list().isEmpty());

        SharedPreferences stark = app.getSharedPreferences("starkconfig_prefs", 0);
        // No agreement yet, so the key is absent and the default 0 comes back.
        assertEquals(0, stark.getLong("pref_newuser_init_time", 0));
        FantasyGuideActivity.a(app);
        // Runs work the agreement posted to the main looper.
        ShadowLooper.idleMainLooper();
        assertTrue(stark.getLong("pref_newuser_init_time", 0) > 0);

        // The splash service starts at once, the update service about a second after the start.
        List<String> started = new ArrayList<>();
        // Up to 100 rounds of 20 ms, or about two seconds, enough for the delayed update service.
        for (int i = 0; i < 100 && !started.contains(UpdateService.class.getName()); i++) {
            Thread.sleep(20);
            // getNextStartedService removes one recorded start per call, so this inner loop
            // collects every start made since the last round.
            for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) {
                started.add(service.getComponent().getClassName());
            }
        }
        assertTrue(started.contains(SplashService.class.getName()));
        assertTrue(started.contains(UpdateService.class.getName()));
    }
}
