package com.belvoto.transfer.ui.activity;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.pm.ShortcutManager;
import com.misaza.maxwell.ui.WebTransferActivity;
import com.wonderdev.loxo.R;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The phone U-disk launcher shortcut is asked for once; a second time the user is told it exists. */
@RunWith(RobolectricTestRunner.class)
public class WebTransferShortcutTest {
    @Test
    public void createsShortcutOnce() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(AddWebTransferShortcutActivity.class).setup();
        Robolectric.buildActivity(AddWebTransferShortcutActivity.class).setup();
        List<android.content.pm.ShortcutInfo> pinned = app.getSystemService(ShortcutManager.class).getPinnedShortcuts();
        assertEquals(1, pinned.size());
        assertEquals(WebTransferActivity.class.getName(), pinned.get(0).getIntent().getComponent().getClassName());
        assertEquals(app.getString(R.string.shortcut_exist_hit), ShadowToast.getTextOfLatestToast());
    }
}
