/*
 * Robolectric tests for what the app posts when the screen turns on, with the first-init time set
 * one hour (3600000 ms) back. screenOn clears all notifications, sends ACTION_SCREEN_ON, and runs
 * the looper until RecommendedAdNotifier is no longer busy or 5 s pass. It then reports whether
 * the recommended notification id was posted. The first test checks the house ad and that the
 * ad-notification request ended empty and released its file lock. The second checks the house ad's
 * show limits on screen-on and its once-a-day limit in the new-file window.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import com.belvoto.filemanager.filemonitor.FileMonitorService;
import com.fantasy.guide.activity.FantasyGuideActivity;
import com.wonderdev.loxo.Device;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ScreenOnAdTest {
    /**
     * Notification id under which the recommended house ad is posted.
     */
    private static final int RECOMMENDED = 234634;
    private Application app;
    private NotificationManager nm;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Device.setUp(app);
        nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // installed an hour ago
        PrefsUtil.putLong(app, "sp_key_app_first_init_time", System.currentTimeMillis() - 3600000L);
    }

    /** Screen on until the recommended-ad run ends; true when it posted the house ad. */
    private boolean screenOn() throws InterruptedException {
        // Cancelling first means a notification left over from an earlier call cannot count as a
        // new one.
        nm.cancelAll();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        ShadowLooper.idleMainLooper();
        for (long end = System.currentTimeMillis() + 5000; RecommendedAdNotifier.getInstance().busy && System.currentTimeMillis() < end; ) {
            Thread.sleep(5);
            ShadowLooper.idleMainLooper();
        }
        return shadowOf(nm).getNotification(RECOMMENDED) != null;
    }

    @Test
    public void screenOnShowsHouseAdAndAsksForAdNotification() throws Exception {
        FantasyGuideActivity.a(app);
        ShadowLooper.idleMainLooper();
        assertTrue(screenOn());
        assertEquals("House Ad", shadowOf(nm).getNotification(RECOMMENDED).tickerText.toString());
        // the ad notification was asked for and ended with no ad, its lock released
        assertTrue(TimePrefs.getNotifyTime(app, "notify_time") > 0);
        assertNull(shadowOf(nm).getNotification(120));
        FileLocker lock = new FileLocker();
        // Taking the lock succeeds here only if the ad request let it go.
        assertTrue(lock.tryLock());
        lock.unlock();
    }

    @Test
    public void houseAdLimits() throws Exception {
        // r_com_prop.json: twice a day, 14400 s apart
        assertTrue(screenOn());
        // A second call straight after the first falls inside the interval, so nothing is posted.
        assertFalse(screenOn());
        // Setting the last-shown time 14401000 ms back (14400 s plus one second) clears the
        // interval, so the second show of the day goes ahead. After the next push back, the limit
        // of two a day blocks a third, as the count of 2 confirms.
        PrefsUtil.putLong(app, "sp_key_recommend_ad_last_shown_time", System.currentTimeMillis() - 14401000L);
        assertTrue(screenOn());
        PrefsUtil.putLong(app, "sp_key_recommend_ad_last_shown_time", System.currentTimeMillis() - 14401000L);
        assertFalse(screenOn());
        assertEquals(2, PrefsUtil.getTodayCount(app, "sp_key_recommend_ad_today_shown_time"));

        // proprietary_ad.json's house ad shows in the new-file window once a day
        Robolectric.buildService(FileMonitorService.class).create();
        ProprietaryAdManager houseAds = ProprietaryAdManager.getInstance(app);
        assertNotNull(houseAds.getAd(app, "song.mp3"));
        FileMonitorService.showNewFileAd(app, "song.mp3");
        // The shown ad's id is stored with a trailing comma. After it, getAd returns null because
        // the one show allowed today is used up.
        assertEquals("house_1,", PrefsUtil.getString(app, "prop_ads_today_shown", ""));
        assertNull(houseAds.getAd(app, "song.mp3"));
    }
}
