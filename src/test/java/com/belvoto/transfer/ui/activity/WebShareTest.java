/*
 * Drives the web share end to end under Robolectric. It simulates a hotspot, clicks the chooser's
 * first option, and builds the share screen that the click starts. A real HTTP client on this
 * machine then queries the address the screen shows. The screen is paused and stopped before the
 * list and file requests, so the server is expected to keep answering until the finally block
 * destroys the screen.
 */
package com.belvoto.transfer.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.wonderdev.loxo.Device;
import com.wonderdev.loxo.R;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** Web share: with the phone's hotspot on, a friend's browser lists and downloads what the phone shares. */
@RunWith(RobolectricTestRunner.class)
public class WebShareTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void browserDownloadsTheSharedApp() throws Exception {
        Device.setUp(app);
        Device.hotspot(app, "AndroidAP");
        WebShareTypeChooserActivity chooser = Robolectric.buildActivity(WebShareTypeChooserActivity.class).setup().get();
        ((ViewGroup) ((ViewGroup) chooser.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0).performClick();
        ActivityController<WebShareActivity> share = Robolectric.buildActivity(WebShareActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        try {
            TextView url = (TextView) share.get().findViewById(R.id.rl_wifi_like);
            // Polls for up to ten seconds, idling the main looper every 20 ms, because the address
            // view turns visible only after work posted to the main thread has run. If time runs
            // out, the loop ends and the checks below use whatever text the view holds.
            for (long end = System.currentTimeMillis() + 10000; url.getVisibility() != View.VISIBLE && System.currentTimeMillis() < end; Thread.sleep(20)) {
                ShadowLooper.idleMainLooper();
            }
            String address = url.getText().toString();
            assertEquals("AndroidAP", ((TextView) share.get().findViewById(R.id.rl_wifi_name)).getText().toString());
            // The file name of the app's own package code file, which the share is expected to
            // list and serve at index 0.
            String name = new File(app.getPackageCodePath()).getName();
            // the share goes on while the phone shows another screen, such as the hotspot settings
            share.pause().stop();
            assertTrue(get(address + "/list").contains("\"name\":\"" + name + "\""));
            // Both sides go through ISO-8859-1, which maps every byte to one char and back, so
            // this is a byte-for-byte comparison with the package code file.
            assertArrayEquals(Files.readAllBytes(new File(app.getPackageCodePath()).toPath()), get(address + "/file/0/" + name).getBytes("ISO-8859-1"));
        // Index 1 must be refused with a not-found status, which URL.openStream reports as
        // FileNotFoundException; reading any body means a file outside the share was served.
        try {
                get(address + "/file/1/other.apk");
                fail("a file not shared was served");
            } catch (FileNotFoundException expected) {
            }
        } finally {
            share.destroy();
        }
    }

    private static String get(String url) throws Exception {
        InputStream in = new URL(url).openStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[65536];
        // read returns -1 at end of stream, which ends the loop; the 64 KiB buffer only sets the
        // chunk size.
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        in.close();
        return out.toString("ISO-8859-1");
    }
}
