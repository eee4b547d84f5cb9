/*
 * One Robolectric test of UpdateService. A plain start returns START_STICKY and starts no
 * activity. A start carrying only the open-market action starts an ACTION_VIEW activity on a
 * market details link for this app's own package.
 */
package com.belvoto.transfer.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UpdateServiceTest {

    /** A plain start keeps the service running; the open-market action opens this app's market page. */
    @Test
    public void openMarketActionOpensAppPage() {
        Application app = RuntimeEnvironment.getApplication();
        UpdateService service = Robolectric.buildService(UpdateService.class).create().get();
        assertEquals(Service.START_STICKY, service.onStartCommand(new Intent(app, UpdateService.class), 0, 1));
        assertNull(shadowOf(app).getNextStartedActivity());
        // This intent has the action only, with no component; the service's onStartCommand is
        // called with it directly.
        service.onStartCommand(new Intent("com.belvoto.intent.action.open_gp"), 0, 2);
        Intent market = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=" + app.getPackageName(), market.getDataString());
    }
}
