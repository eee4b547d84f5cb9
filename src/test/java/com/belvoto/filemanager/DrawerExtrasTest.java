/*
 * Drives the drawer of the activity held by a StorageTab. Rate, feedback and invite must each
 * start the expected intent, and two backs afterwards must leave a pinned shortcut to the web
 * transfer screen.
 */
package com.belvoto.filemanager;

import static com.belvoto.filemanager.StorageTab.dialog;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.widget.ExpandableListView;
import com.belvoto.transfer.ui.activity.WebShareTypeChooserActivity;
import com.misaza.maxwell.ui.WebTransferActivity;
import com.wonderdev.loxo.R;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import unnamed.ClickThrottle;
import unnamed.SidebarItem;
import unnamed.SimpleDialog;

@RunWith(RobolectricTestRunner.class)
public class DrawerExtrasTest {

    /** Rate opens the market page, feedback a mail, invite the web share; back pins the shortcut. */
    @Test
    public void drawerExtrasAndShortcut() throws Exception {
        StorageTab e = new StorageTab();
        drawer(e, R.string.filemanager_sidebar_menu_rate_us);
        // Rate first shows a dialog; only its right button starts the market.
        e.click(((SimpleDialog) dialog()).rightButton);
        Intent market = shadowOf(e.activity).getNextStartedActivity();
        // The market URI is built from the running package name.
        assertEquals("market://details?id=" + e.activity.getPackageName(), market.getDataString());

        drawer(e, R.string.filemanager_sidebar_menu_feedback);
        Intent mail = shadowOf(e.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + e.activity.getString(R.string.feedback_email_address), mail.getDataString());

        // Invite must open the type chooser of the web share.
        drawer(e, R.string.transfer_send_friend_hit);
        assertEquals(WebShareTypeChooserActivity.class.getName(), shadowOf(e.activity).getNextStartedActivity().getComponent().getClassName());

        e.activity.onBackPressed();
        e.activity.onBackPressed();
        // The first pinned shortcut must start WebTransferActivity; with none pinned, get(0)
        // throws and the test fails.
        List<ShortcutInfo> pinned = e.activity.getSystemService(ShortcutManager.class).getPinnedShortcuts();
        assertEquals(WebTransferActivity.class.getName(), pinned.get(0).getIntent().getComponent().getClassName());
    }

    /** Opens the drawer and clicks its row with this title. */
    private static void drawer(StorageTab e, int title) {
        e.click(R.id.ivMenuIndicator);
        // Reached through the private fields drawerFragment and listView, so renaming either
        // breaks this helper.
        ExpandableListView list = ReflectionHelpers.getField(ReflectionHelpers.getField(e.activity, "drawerFragment"), "listView");
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item instanceof SidebarItem && ((SidebarItem) item).titleRes == title) {
                // Zeroes the throttle's last click time so this click is not dropped as following
                // the previous one too closely.
                ReflectionHelpers.setStaticField(ClickThrottle.class, "lastClickTime", 0L);
                // The row view is found by subtracting the first visible position; a row scrolled
                // out of view gives null here.
                list.performItemClick(list.getChildAt(i - list.getFirstVisiblePosition()), i, i);
                // Runs posted main-thread work so the started screen or dialog exists before the
                // caller checks.
                org.robolectric.shadows.ShadowLooper.idleMainLooper();
                return;
            }
        }
        // Fails when no row carries that title.
        throw new AssertionError("no drawer row " + title);
    }
}
