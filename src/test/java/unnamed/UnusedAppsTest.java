package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import com.belvoto.filemanager.FileExplorerActivity;
import com.belvoto.filemanager.UnCommonUseActivity;
import com.wonderdev.loxo.Device;
import com.wonderdev.loxo.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Consent and usage access are set up first. The test then opens FileExplorerActivity, waits for
 * the unused-apps card, checks its count, clicks it and checks the list on the screen it starts.
 */
@RunWith(RobolectricTestRunner.class)
public class UnusedAppsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** With usage access, the app not used for three months shows on the card, which lists it. */
    @Test
    public void unusedAppOnCard() throws Exception {
        Device.setUp(app);
        ConsentManager.agree(app);
        Device.usageAccess(app, true);
        FileExplorerActivity act = Robolectric.buildActivity(FileExplorerActivity.class, new Intent()).setup().get();
        View card = null;
        // The card appears only after later work, so the loop runs up to 300 rounds of sleeping 10
        // ms and idling the main looper for 100 ms; if the card never appears, it stays null.
        for (int i = 0; i < 300 && card == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            card = act.findViewById(R.id.uncommonly_used_apps_card);
        }
        assertEquals(app.getString(R.string.unused_apps_count, 1), ((TextView) card.findViewById(R.id.unused_apps_count)).getText().toString());
        card.performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(UnCommonUseActivity.class.getName(), open.getComponent().getClassName());
        ViewGroup content = (ViewGroup) Robolectric.buildActivity(UnCommonUseActivity.class, open).setup().get().findViewById(android.R.id.content);
        ListView list = (ListView) content.getChildAt(0);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Game", list.getAdapter().getItem(0).toString());
    }
}
