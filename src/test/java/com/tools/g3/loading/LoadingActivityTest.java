/*
 * Builds LoadingActivity with an empty UnionAdCampaign extra and checks that it shows its loading
 * view and is already finishing.
 */
package com.tools.g3.loading;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import com.tools.g3.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import unnamed.UnionAdCampaign;

@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

    /** The loading screen shows its indicator and closes once the campaign's ad has ended (no ad here). */
    @Test
    public void campaignShowsLoadingAndClosesWhenAdEnds() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoadingActivity.class)
                .putExtra("UnionAdCampaign", new UnionAdCampaign());
        // Only create runs, so finishing must already be requested during onCreate.
        LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class, intent).create().get();
        assertNotNull(activity.findViewById(R.id.loading_view));
        assertTrue(activity.isFinishing());
    }
}
