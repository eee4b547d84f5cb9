/*
 * Follows the transfer home from its two entry points: the explorer's floating transfer button,
 * and the shortcut the home pins on its first run. With a hotspot named TS3-Ann placed in range,
 * the test waits for the home's scan to record that host in DataManager. It then taps receive, the
 * computer-transfer tile and history, checking that each tap starts the expected activity. Taps
 * and waits go through TransferPeer's click and until, which clear the click throttle and step the
 * main looper.
 */
package com.belvoto.transfer.ui.activity;

import static com.belvoto.transfer.ui.activity.TransferPeer.click;
import static com.belvoto.transfer.ui.activity.TransferPeer.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ShortcutManager;
import com.belvoto.filemanager.FileExplorerActivity;
import com.misaza.maxwell.ui.WebTransferActivity;
import com.wonderdev.loxo.Device;
import com.wonderdev.loxo.R;
import java.util.concurrent.Callable;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import unnamed.DataManager;
import unnamed.HistoryActivity;

@RunWith(RobolectricTestRunner.class)
public class TransferMainTest {
    @Test
    public void opensFromExplorerAndShortcutAndLeadsOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Device.setUp(app);
        Device.hotspotInRange(app, "TS3-Ann");
        FileExplorerActivity explorer = Robolectric.buildActivity(FileExplorerActivity.class).setup().get();
        // click also accepts any consent alert the tap opens.
        click(explorer.findViewById(R.id.transferFloatButton));
        Intent fromExplorer = shadowOf(explorer).getNextStartedActivity();
        assertEquals(TransferMainActivity.class.getName(), fromExplorer.getComponent().getClassName());
        // The first home is built from the explorer's own intent and destroyed at once; it is only
        // needed to pin the shortcut read next.
        Robolectric.buildActivity(TransferMainActivity.class, fromExplorer).setup().destroy();
        // the transfer home pinned its shortcut, which opens it again
        Intent shortcut = app.getSystemService(ShortcutManager.class).getPinnedShortcuts().get(0).getIntent();
        // Starting from the pinned shortcut's intent checks that the shortcut really reaches
        // TransferMainActivity.
        ActivityController<TransferMainActivity> controller = Robolectric.buildActivity(TransferMainActivity.class, shortcut).setup();
        TransferMainActivity home = controller.get();
        // its background scan found the host nearby
        until(new Callable<Boolean>() {
            public Boolean call() {
                // The scan's result is keyed by the hotspot name; until allows it the default 20
                // seconds.
                return DataManager.getInstance().foundDevices.containsKey("TS3-Ann");
            }
        });
        click(home.findViewById(R.id.ivReceiver));
        Intent receive = shadowOf(home).getNextStartedActivity();
        assertEquals(TransferSessionActivity.class.getName(), receive.getComponent().getClassName());
        // The receive button opens the session with action "receive", the mode TransferPeer drives
        // on the host side.
        assertEquals("receive", receive.getStringExtra("action"));
        click(home.findViewById(R.id.rl_like_computer));
        assertEquals(WebTransferActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        click(home.findViewById(R.id.transfer_history_id));
        assertEquals(HistoryActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // The home was kept through its controller for the clicks above and is torn down here.
        controller.destroy();
    }
}
