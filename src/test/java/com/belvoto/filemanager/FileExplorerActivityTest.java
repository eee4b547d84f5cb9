/*
 * Robolectric tests of the explorer activity, each starting it through Explorer and closing it in
 * tearDown. One walks the tabs, the transfer button, the drawer and the back-to-exit flow. The
 * other checks that the open-in-folder action shows the file's folder and that three launch
 * actions each reach the storage analysis screen.
 */
package com.belvoto.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.widget.ExpandableListView;
import com.belvoto.filemanager.setting.SettingActivity;
import com.belvoto.transfer.ui.activity.TransferMainActivity;
import com.wonderdev.loxo.Device;
import com.wonderdev.loxo.R;
import common.disk.clean.DiskAnalyseResultActivity;
import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import unnamed.CategoryFragment;
import unnamed.SidebarAdapter;
import unnamed.SidebarItem;
import unnamed.StorageFragment;
import unnamed.TimelineFragment;

@RunWith(RobolectricTestRunner.class)
public class FileExplorerActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Device.setUp(app);
    }

    @After
    public void tearDown() {
        // Runs even after a failed test, so no explorer outlives its test.
        Explorer.closeAll();
    }

    private String nextStarted() {
        // Pops the next started activity; if none was started the null throws and the test fails.
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    /** Clicks the drawer entry with this title, as a tap on its row does. */
    private void clickEntry(ExpandableListView list, int title) {
        // Finds the child by title resource, then turns its packed group/child position into the
        // flat position performItemClick expects.
        SidebarAdapter adapter = (SidebarAdapter) list.getExpandableListAdapter();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                if (((SidebarItem) adapter.getChild(g, c)).titleRes == title) {
                    int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c));
                    // A null row view is enough; the click reaches the list's item click listener
                    // with the child's id.
                    list.performItemClick(null, flat, adapter.getChildId(g, c));
                    return;
                }
            }
        }
        throw new AssertionError("no entry");
    }

    @Test
    public void tabsDrawerTransferButtonAndExitOnTwoBacks() throws Exception {
        // Null action and path must land on the category tab.
        FileExplorerActivity explorer = Explorer.start(null, null).get();
        assertTrue(explorer.currentFragment instanceof CategoryFragment);
        // Tabs are found by their shown English labels.
        Explorer.text(explorer, "Recent").performClick();
        assertTrue(explorer.currentFragment instanceof TimelineFragment);
        Explorer.text(explorer, "Storage").performClick();
        assertTrue(explorer.currentFragment instanceof StorageFragment);

        explorer.findViewById(R.id.transferFloatButton).performClick();
        assertEquals(TransferMainActivity.class.getName(), nextStarted());

        Thread.sleep(510); // taps closer than 500 ms are dropped
        explorer.findViewById(R.id.ivMenuIndicator).performClick();
        ExpandableListView entries = (ExpandableListView) explorer.findViewById(R.id.list);
        // Four groups; adding or removing a drawer group changes this number.
        assertEquals(4, entries.getExpandableListAdapter().getGroupCount());
        Thread.sleep(510);
        clickEntry(entries, R.string.float_setting);
        assertEquals(SettingActivity.class.getName(), nextStarted());
        // Moves to the Recent tab first, so the internal storage entry must visibly bring back the
        // storage tab.
        Explorer.text(explorer, "Recent").performClick();
        Thread.sleep(510);
        clickEntry(entries, R.string.internal_storage);
        assertTrue(explorer.currentFragment instanceof StorageFragment);

        // Back leaves the storage tab for the category tab; the first back there makes the
        // web-transfer shortcut, then two backs within 2 s exit.
        explorer.onBackPressed();
        assertTrue(explorer.currentFragment instanceof CategoryFragment);
        // This first back on the category tab pins the shortcut and does not count toward exiting.
        explorer.onBackPressed();
        // 3 s of looper time pass, beyond the 2 s window, so the next back only shows the toast.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        explorer.onBackPressed();
        assertEquals(explorer.getString(R.string.toast_back_again_to_exit, explorer.getString(R.string.app_name_fm)),
                ShadowToast.getTextOfLatestToast());
        assertFalse(explorer.isFinishing());
        // A second back within 2 s finishes the activity.
        explorer.onBackPressed();
        assertTrue(explorer.isFinishing());
    }

    @Test
    public void launchIntentsOpenFolderOrStorageAnalysis() throws Exception {
        // A real file in the test's storage folder gives the folder list an entry to find.
        File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/a.jpg");
        photo.getParentFile().mkdirs();
        photo.createNewFile();
        FileExplorerActivity explorer = Explorer.start("openFileInFolder", photo.getPath()).get();
        assertTrue(explorer.currentFragment instanceof StorageFragment);
        // The storage page must open the file's parent folder.
        assertEquals(photo.getParent(), ((StorageFragment) explorer.currentFragment).homeStorage.currentPath);
        assertNotNull(Explorer.text(explorer, "a.jpg"));

        // Each action starts its own explorer, and tearDown closes all of them.
        for (String action : new String[] {"show_disk_analyse_action", "lockerDiskCleanAction", "NotificationDiskCleanAction"}) {
            Explorer.start(action, null);
            Explorer.until(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // getNextStartedActivity pops, so screens started before the analysis one are
                    // consumed and passed over.
                    Intent next = shadowOf(app).getNextStartedActivity();
                    return next != null && next.getComponent().getClassName().equals(DiskAnalyseResultActivity.class.getName());
                }
            });
        }
    }
}
