/*
 * Checks the app's launcher entry points: the activities that answer the create-shortcut intent,
 * and the static shortcuts declared in the XML resource named by the router activity's meta-data.
 * The first test starts each maker twice and then reads the pinned shortcuts back from
 * ShortcutManager. The second test parses the shortcut XML for its intent actions and replays each
 * one through Explorer.start. It then polls with Explorer.until for the page, activity or popup
 * that each action should produce.
 */
package com.belvoto.transfer.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.content.res.XmlResourceParser;
import android.widget.PopupWindow;
import com.belvoto.filemanager.Explorer;
import com.belvoto.filemanager.FileExplorerActivity;
import com.belvoto.filemanager.NewRouterActivity;
import com.misaza.maxwell.ui.WebTransferActivity;
import com.wonderdev.loxo.Device;
import com.wonderdev.loxo.R;
import common.disk.clean.DiskAnalyseResultActivity;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.Callable;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.xmlpull.v1.XmlPullParser;
import unnamed.StorageFragment;

/** The launcher's shortcuts reach the app. */
@RunWith(RobolectricTestRunner.class)
public class LauncherShortcutsTest {
    /**
     * Taken at construction; each test builds its activities against this same application.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The launcher's create-shortcut query finds both makers; each pins its shortcut once, a second start says it exists. */
    @Test
    @SuppressWarnings("unchecked")
    public void createShortcutActivitiesPinOnce() throws Exception {
        // Resolution goes through the package manager's view of the manifest, so the count of 2
        // fails if a maker activity is added or dropped.
        List<ResolveInfo> makers = app.getPackageManager().queryIntentActivities(new Intent(Intent.ACTION_CREATE_SHORTCUT), 0);
        assertEquals(2, makers.size());
        for (ResolveInfo maker : makers) {
            // The unchecked cast lets buildActivity take the resolved class name; each name must
            // load as an Activity subclass.
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(maker.activityInfo.name);
            // Resetting before each maker keeps a toast left by the previous maker from passing
            // the check below.
            ShadowToast.reset();
            Robolectric.buildActivity(type).setup();
            // The second start of the same maker must find its shortcut already pinned and show
            // the exists toast instead.
            Robolectric.buildActivity(type).setup();
            assertEquals(app.getString(R.string.shortcut_exist_hit), ShadowToast.getTextOfLatestToast());
        }
        // A TreeSet sorts the class names, so the expected string is alphabetical, com.belvoto
        // before com.misaza, whatever order the manager returns them in.
        TreeSet<String> pinned = new TreeSet<>();
        for (ShortcutInfo shortcut : app.getSystemService(ShortcutManager.class).getPinnedShortcuts()) {
            pinned.add(shortcut.getIntent().getComponent().getClassName());
        }
        assertEquals("[" + TransferMainActivity.class.getName() + ", " + WebTransferActivity.class.getName() + "]", pinned.toString());
    }

    /** The static shortcuts that the launcher activity's meta-data names open the Storage page, the disk analysis and the search bar. */
    @Test
    public void staticShortcutsOpenStorageAnalysisAndSearch() throws Exception {
        Device.setUp(app);
        ActivityInfo router = app.getPackageManager().getActivityInfo(new ComponentName(app, NewRouterActivity.class), PackageManager.GET_META_DATA);
        // The meta-data value is the resource id of the shortcuts XML; getXml opens it as a pull
        // parser.
        XmlResourceParser xml = app.getResources().getXml(router.metaData.getInt("android.app.shortcuts"));
        // Attribute lookups use the Android resource namespace, because targetClass and action are
        // written with the android prefix.
        String android = "http://schemas.android.com/apk/res/android";
        List<String> actions = new ArrayList<>();
        // Walks every event to the end of the document; only intent start tags count, and actions
        // keep their file order, which the indexes below rely on.
        for (int event; (event = xml.next()) != XmlPullParser.END_DOCUMENT; ) {
            if (event == XmlPullParser.START_TAG && xml.getName().equals("intent")) {
                assertEquals(FileExplorerActivity.class.getName(), xml.getAttributeValue(android, "targetClass"));
                actions.add(xml.getAttributeValue(android, "action"));
            }
        }
        // The three actions map, in file order, to the Storage page, the disk analysis and the
        // search bar.
        assertEquals(3, actions.size());
        // Each action starts a FileExplorerActivity; until polls because the page appears after
        // startup work, not at once.
        final FileExplorerActivity storage = Explorer.start(actions.get(0), null).get();
        Explorer.until(new Callable<Boolean>() {
            public Boolean call() {
                return Explorer.page(storage) instanceof StorageFragment;
            }
        });
        // The analysis shortcut is judged by the next started activity; null means nothing has
        // started yet, so polling goes on.
        Explorer.start(actions.get(1), null);
        Explorer.until(new Callable<Boolean>() {
            public Boolean call() {
                Intent next = shadowOf(app).getNextStartedActivity();
                return next != null && next.getComponent().getClassName().equals(DiskAnalyseResultActivity.class.getName());
            }
        });
        final FileExplorerActivity search = Explorer.start(actions.get(2), null).get();
        Explorer.until(new Callable<Boolean>() {
            public Boolean call() {
                // searchPopup is read by reflection; this shortcut passes once that popup is
                // showing.
                return ((PopupWindow) ReflectionHelpers.getField(search, "searchPopup")).isShowing();
            }
        });
        Explorer.closeAll();
    }
}
