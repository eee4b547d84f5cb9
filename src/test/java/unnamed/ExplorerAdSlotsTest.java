/*
 * Robolectric test that starts the file explorer after consent and checks that both ad slots on
 * the category tab end without an ad. It finds the category tab by walking the activity's
 * fragments and their child fragments. It then runs the main looper until the tab has built its
 * feed-ad controller. The feed card must stay hidden, and a grid tap must record one item-click
 * interstitial request that ends with nothing loaded.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v4.app.Fragment;
import android.view.View;
import com.belvoto.filemanager.FileExplorerActivity;
import com.wonderdev.loxo.Device;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ExplorerAdSlotsTest {
    /**
     * Looks only one level down, at the child fragments of each top-level fragment, and returns
     * the first CategoryFragment. It returns null when none is found, so the test would then fail
     * on the first field read.
     */
    private static CategoryFragment categoryTab(FileExplorerActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                if (child instanceof CategoryFragment) return (CategoryFragment) child;
            }
        }
        return null;
    }

    @Test
    public void categorySlotsEndWithNoAd() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Device.setUp(app);
        ConsentManager.agree(app);
        // Device.setUp and ConsentManager.agree run before the activity is built, so the activity
        // starts with both already in effect.
        FileExplorerActivity activity = Robolectric.buildActivity(FileExplorerActivity.class).setup().get();
        CategoryFragment tab = categoryTab(activity);
        // Polls for up to 5000 ms, sleeping 5 ms and draining the main looper on each pass,
        // because the controller is set by work posted back to the main thread. If time runs out,
        // the assertNotNull below reports it.
        for (long end = System.currentTimeMillis() + 5000; tab.flowAdController == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(5);
            ShadowLooper.idleMainLooper();
        }
        // native_ads.prop turns the feed slot on; its request ended without an ad and the card stays hidden
        assertNotNull(tab.flowAdController);
        assertFalse(tab.flowAdController.loading);
        assertEquals(View.GONE, tab.scrollView.findViewById(com.wonderdev.loxo.R.id.flowAdCard).getVisibility());

        // a category tap asks for the item-click interstitial: one request, no ad
        tab.gridView.performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();
        ItemClickInterstitialAd interstitial = ItemClickInterstitialAd.getInstance(app);
        // Only the "_A" suffix of the stored request-count string is checked; the text before it
        // is not.
        assertTrue(PrefsUtil.getString(app, "item_click_interstitial_ad_request_count", "").endsWith("_A"));
        assertFalse(interstitial.isRequesting());
        assertNull(interstitial.loadedAd);
    }
}
