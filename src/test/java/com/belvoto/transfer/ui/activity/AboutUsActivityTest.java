/*
 * Robolectric tests of the About screen and the in-app web pages. The About screen is reached
 * through the settings row. It shows the version name, reports the latest version after an update
 * check, and writes a mail to the feedback address. SafeWebViewActivity loads the url its
 * createIntent puts in, and its back button finishes it. createIntent returns null for an empty
 * url, and a start with no url loads nothing. WebViewActivity.start opens a page whose WebView is
 * the first child of the content frame. page reaches the WebView inside the library's
 * LiteBrowserView.
 */
package com.belvoto.transfer.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import com.belvoto.filemanager.SafeWebViewActivity;
import com.belvoto.filemanager.setting.SettingActivityTest;
import com.wonderdev.loxo.Device;
import com.wonderdev.loxo.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.tercel.litebrowser.ui.LiteBrowserView;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Device.setUp(app);
    }

    @Test
    public void showsVersionChecksUpdateAndWritesContactMail() throws Exception {
        // Uses the intent the settings row actually builds, so the About screen gets the same
        // extras as in the app.
        SettingActivityTest.open(app).get().findViewById(R.id.go_to_about).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, intent).setup().get();
        assertEquals("1.0.1.1014", ((TextView) about.findViewById(R.id.versionName)).getText().toString());

        about.findViewById(R.id.checkUpdate).performClick();
        // The toast is posted to the main looper, so the looper is idled before reading it.
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.update_latest_version), ShadowToast.getTextOfLatestToast());

        Thread.sleep(510);
        about.findViewById(R.id.contactUs).performClick();
        Intent mail = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // A SENDTO mailto intent, addressed to the feedback address string resource.
        assertEquals("mailto:" + app.getString(R.string.feedback_email_address), mail.getDataString());
    }

    private static WebView page(Activity activity) {
        // The view id comes from the browser library's own R class, not from the app's.
        return ((LiteBrowserView) activity.findViewById(cn.tranpus.R.id.browser_view)).getWebView();
    }

    @Test
    public void inAppBrowserLoadsTheGivenPageAndOpensWithoutOne() {
        String url = "http://127.0.0.1/offer.html";
        SafeWebViewActivity browser = Robolectric.buildActivity(SafeWebViewActivity.class,
                SafeWebViewActivity.createIntent(app, url)).setup().get();
        assertEquals(url, shadowOf(page(browser)).getLastLoadedUrl());
        browser.findViewById(R.id.ivBack).performClick();
        assertTrue(browser.isFinishing());

        // An empty url produces no intent at all.
        assertNull(SafeWebViewActivity.createIntent(app, ""));
        ActivityController<SafeWebViewActivity> blank = Robolectric.buildActivity(SafeWebViewActivity.class,
                new Intent(app, SafeWebViewActivity.class)).setup();
        assertNull(shadowOf(page(blank.get())).getLastLoadedUrl());
        // Runs the rest of the lifecycle on the instance that was started with no url.
        blank.pause().stop().destroy();

        WebViewActivity.start(app, "http://127.0.0.1/privacy.html");
        WebViewActivity policy = Robolectric.buildActivity(WebViewActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // The WebView is the content frame's first child, with no wrapper layout around it.
        WebView policyPage = (WebView) ((ViewGroup) policy.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://127.0.0.1/privacy.html", shadowOf(policyPage).getLastLoadedUrl());
    }
}
