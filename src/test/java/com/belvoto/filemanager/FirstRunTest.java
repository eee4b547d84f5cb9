/*
 * Checks the first-run path. The launcher activity routes to the guide until the policy flag is
 * stored, and the guide's Start button stores the flag only when both boxes are ticked. launch
 * builds the router and returns the intent it started, and guide feeds that intent to the guide
 * activity. Robolectric queues started intents, and each getNextStartedActivity call takes the
 * next one. So every read pairs with the action just before it.
 */
package com.belvoto.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import com.belvoto.transfer.ui.activity.WebViewActivity;
import com.wonderdev.loxo.Device;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import unnamed.PrefsUtil;

@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {
    /**
     * setUp prepares Device with this application before any activity starts.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Device.setUp(app);
    }

    /** Starts the launcher activity and returns the screen it forwards to. */
    private Intent launch() {
        Robolectric.buildActivity(NewRouterActivity.class).setup();
        // Takes the router's forward from Robolectric's queue of started activities.
        return shadowOf(app).getNextStartedActivity();
    }

    private NewUserGuideActivity guide() {
        NewUserGuideActivity guide = Robolectric.buildActivity(NewUserGuideActivity.class, launch()).setup().get();
        // Advances the main looper two seconds, so delayed work posted by the guide runs before
        // its views are checked.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return guide;
    }

    @Test
    public void launcherShowsGuideUntilPolicyAgreed() {
        assertEquals(NewUserGuideActivity.class.getName(), launch().getComponent().getClassName());
        // With the flag written directly, the router sends the user to the explorer instead.
        PrefsUtil.putBoolean(app, "sp_user_agree_policy", true);
        assertEquals(FileExplorerActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void guideStartStoresAgreementForNextLaunch() {
        NewUserGuideActivity guide = guide();
        assertEquals(View.VISIBLE, guide.startButton.getVisibility());
        guide.privacyText.performClick();
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url").endsWith("/privacy.html"));
        guide.termsText.performClick();
        assertTrue(shadowOf(app).getNextStartedActivity().getStringExtra("url").endsWith("/user_privacy.html"));

        // Both boxes start ticked, so Start succeeds without anyone touching them. It finishes the
        // guide and starts the router again, and the next launch reaches the explorer.
        guide.startButton.performClick();
        assertTrue(guide.isFinishing());
        assertEquals(NewRouterActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(FileExplorerActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void startNeedsBothBoxesTicked() {
        NewUserGuideActivity guide = guide();
        // One click unticks the terms box, which started ticked, so Start shows the terms toast.
        guide.termsCheck.performClick();
        guide.startButton.performClick();
        assertEquals(guide.getString(com.wonderdev.loxo.R.string.agree_to_terms_service), ShadowToast.getTextOfLatestToast());
        guide.termsCheck.performClick();
        // The terms box is ticked again and the privacy box unticked, which gives the privacy
        // toast. The guide stays open and nothing is stored, so the next launch still goes to the
        // guide.
        guide.privacyCheck.performClick();
        guide.startButton.performClick();
        assertEquals(guide.getString(com.wonderdev.loxo.R.string.agree_to_privacy_policy), ShadowToast.getTextOfLatestToast());
        assertFalse(guide.isFinishing());
        assertEquals(NewUserGuideActivity.class.getName(), launch().getComponent().getClassName());
    }
}
