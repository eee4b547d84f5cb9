package com.belvoto.transfer.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.belvoto.filemanager.FileExplorerActivity;
import com.belvoto.filemanager.filemonitor.LatestFileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The transfer deep link, the notification's extra_class and a plain start. */
@RunWith(RobolectricTestRunner.class)
public class AppLinkActivityTest {

    private static Intent next(Intent link) {
        // The router must finish during setup, so it never stays on the back stack.
        assertTrue(Robolectric.buildActivity(AppLinkActivity.class, link).setup().get().isFinishing());
        // The application shadow records the start, which is read back here.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void routes() {
        Application app = RuntimeEnvironment.getApplication();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("onegogo://transfer"));
        // The package manager resolves the link from the manifest's intent filter, which shows the
        // link is declared for AppLinkActivity.
        assertEquals(AppLinkActivity.class.getName(), app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        assertEquals(TransferMainActivity.class.getName(), next(link).getComponent().getClassName());

        // as the new-file notification opens its screen
        Intent latest = next(new Intent(app, AppLinkActivity.class).putExtra("extra_class", LatestFileActivity.class)
                .putExtra("fromNotification", true));
        assertEquals(LatestFileActivity.class.getName(), latest.getComponent().getClassName());
        // The extra reaches the target screen, so the flag is passed along with the intent.
        assertTrue(latest.getBooleanExtra("fromNotification", false));

        assertEquals(FileExplorerActivity.class.getName(), next(new Intent(app, AppLinkActivity.class)).getComponent().getClassName());
    }
}
