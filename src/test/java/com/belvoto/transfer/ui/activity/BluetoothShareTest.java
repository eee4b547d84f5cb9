/*
 * A Robolectric test follows the invite path from TransferMainActivity. The invite entry starts
 * WebShareTypeChooserActivity, whose Bluetooth choice starts BluetoothShareActivity. The
 * open-Bluetooth button there sends the app's own installed file. Each next screen is built from
 * the intent the previous one started, as read from its shadow. content returns the root view of
 * an activity's layout, so entries can be picked by child position.
 */
package com.belvoto.transfer.ui.activity;

import static com.belvoto.transfer.ui.activity.TransferPeer.click;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import com.wonderdev.loxo.Device;
import com.wonderdev.loxo.R;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BluetoothShareTest {
    private static ViewGroup content(Activity activity) {
        // The first child of the content frame is the root view of the screen's layout.
        return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void sendsTheAppsOwnApkOverBluetooth() {
        Device.setUp(RuntimeEnvironment.getApplication());
        ActivityController<TransferMainActivity> controller = Robolectric.buildActivity(TransferMainActivity.class).setup();
        TransferMainActivity home = controller.get();
        // "Invite friends", then Bluetooth
        click(content(home).getChildAt(content(home).getChildCount() - 1));
        WebShareTypeChooserActivity chooser = Robolectric.buildActivity(WebShareTypeChooserActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // The second child of the chooser's layout is the Bluetooth choice.
        click(content(chooser).getChildAt(1));
        BluetoothShareActivity share = Robolectric.buildActivity(BluetoothShareActivity.class,
                shadowOf(chooser).getNextStartedActivity()).setup().get();
        click(share.findViewById(R.id.rl_open_bluetooth));
        Intent send = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The package is set, so the send goes only to the platform Bluetooth app rather than to a
        // chooser.
        assertEquals("com.android.bluetooth", send.getPackage());
        // The stream is a file Uri of getPackageCodePath, which is the app's own installed package
        // file.
        assertEquals(Uri.fromFile(new File(share.getPackageCodePath())), send.getParcelableExtra(Intent.EXTRA_STREAM));
        // Destroys the home screen that setup created.
        controller.destroy();
    }
}
