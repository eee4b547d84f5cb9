/*
 * Test helper that makes files on emulated storage, opens FileExplorerActivity on its storage tab
 * and drives it through clicks, long presses, popups and dialogs. After each action it idles
 * Robolectric's main looper. Waits go through until, which also sleeps in real time so background
 * work can finish. The tab's fragments are reached through private fields by reflection. shown
 * keeps the list and the disk in step before row looks anything up.
 */
package com.belvoto.filemanager;

import static org.junit.Assert.fail;

import android.app.Dialog;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.belvoto.filemanager.fragment.HomeStorageFragment;
import com.wonderdev.loxo.Device;
import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import unnamed.ClickThrottle;
import unnamed.ConsentManager;
import unnamed.FileListFragment;
import unnamed.HomeFragment;

/** Drives the explorer's storage tab as a user does: rows, bars, popups and dialogs. */
final class StorageTab {
    /**
     * Robolectric's emulated external storage. Every path the tests pass is relative to it.
     */
    final File root = Environment.getExternalStorageDirectory();
    final FileExplorerActivity activity;

    /**
     * Makes the files (their text is their path; a path ending in / is a folder), then opens the
     * storage tab of a user past the first-run guide.
     */
    StorageTab(String... paths) throws Exception {
        for (String path : paths) {
            if (path.endsWith("/")) {
                new File(root, path).mkdirs();
            } else {
                write(new File(root, path), path);
            }
        }
        Device.setUp(RuntimeEnvironment.getApplication());
        ConsentManager.agree(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(FileExplorerActivity.class).setup().get();
        ((HomeFragment) ReflectionHelpers.getField(activity, "homeFragment")).selectTab(2, false);
        until(new Callable<Boolean>() {
            public Boolean call() {
                // list() is null until the storage fragment exists, so it is checked before
                // isResumed.
                return list() != null && list().isResumed();
            }
        });
        shown(root);
    }

    /**
     * Drops dot-names. It is used both for counting rows against the disk and for listings.
     */
    static final java.io.FilenameFilter VISIBLE = new java.io.FilenameFilter() {
        public boolean accept(File dir, String name) {
            return !name.startsWith(".");
        }
    };

    static File write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(text.getBytes("UTF-8"));
        out.close();
        return file;
    }

    /** The visible names in a folder, sorted, without the phone's own Android and Download folders. */
    static String names(File dir) {
        java.util.List<String> names = new java.util.ArrayList<>(java.util.Arrays.asList(dir.list(VISIBLE)));
        names.removeAll(java.util.Arrays.asList("Android", Environment.DIRECTORY_DOWNLOADS));
        java.util.Collections.sort(names);
        return names.toString();
    }

    static String read(File file) throws Exception {
        return new String(java.nio.file.Files.readAllBytes(file.toPath()), "UTF-8");
    }

    static void until(Callable<Boolean> condition) throws Exception {
        // Runs up to 500 rounds, each advancing the main looper 10 ms and sleeping 10 ms of real
        // time, which gives about five seconds before failing. The condition is checked only after
        // each idle.
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }

    static void untilExists(final File file, final boolean exists) throws Exception {
        until(new Callable<Boolean>() {
            public Boolean call() {
                return file.exists() == exists;
            }
        });
    }

    /** Waits until the latest dialog, e.g. a progress dialog, has closed. */
    static void untilClosed() throws Exception {
        until(new Callable<Boolean>() {
            public Boolean call() {
                // getLatestDialog can return a dialog that has already been dismissed, so
                // isShowing tells whether it has closed.
                return !dialog().isShowing();
            }
        });
    }

    HomeStorageFragment storage() {
        return ((HomeFragment) ReflectionHelpers.getField(activity, "homeFragment")).storageTab.homeStorage;
    }

    FileListFragment list() {
        // Returns null until the storage fragment exists, which lets until poll before the tab is
        // built.
        return storage() == null ? null : (FileListFragment) ReflectionHelpers.getField(storage(), "listFragment");
    }

    /** The row showing this name in the shown folder, scrolled into view. */
    View row(String name) throws Exception {
        RecyclerView view = list().recyclerView.internalListView;
        for (int i = 0; i < list().adapter.getItemCount(); i++) {
            if (list().adapter.getItem(i).getName().equals(name)) {
                // Scrolls first and idles, because findViewByPosition returns null for a position
                // that has not been laid out.
                view.scrollToPosition(i);
                ShadowLooper.idleMainLooper();
                return view.getLayoutManager().findViewByPosition(i);
            }
        }
        throw new AssertionError("no row " + name);
    }

    void select(String... names) throws Exception {
        for (String name : names) {
            row(name).performLongClick();
        }
        ShadowLooper.idleMainLooper();
    }

    /** Opens a folder of the shown list and waits for its rows. */
    void open(String name) throws Exception {
        // The target is computed before the click, because currentPath changes once the folder
        // opens.
        File dir = new File(storage().currentPath, name);
        click(row(name));
        shown(dir);
    }

    /** Selects a row, presses copy or cut, opens a folder and presses paste there. */
    void paste(String name, int operation, String folder) throws Exception {
        select(name);
        click(operation);
        open(folder);
        // Leaves the tab inside the folder, so callers go up to act on the parent again.
        clickIn("sortMenu", com.wonderdev.loxo.R.id.vStartPaste);
    }

    /** Goes back up one folder and waits for its rows. */
    void up() throws Exception {
        // The parent is taken before the back press, for the same reason as in open.
        File dir = new File(storage().currentPath).getParentFile();
        activity.onBackPressed();
        shown(dir);
    }

    void shown(final File dir) throws Exception {
        until(new Callable<Boolean>() {
            public Boolean call() {
                int n = dir.list(VISIBLE).length;
                // Ready only when the tab shows dir, the list is resumed, and its item count
                // equals the dot-filtered entries on disk. A non-empty folder must also have at
                // least one row laid out for row to find.
                return dir.getPath().equals(storage().currentPath) && list().isResumed() && list().adapter.getItemCount() == n
                        && (n == 0 || list().recyclerView.internalListView.getChildCount() > 0);
            }
        });
    }

    void click(View view) {
        // Zeroes ClickThrottle.lastClickTime before each click, so clicks in quick succession are
        // not measured against the previous one. It then idles so the click's handlers run.
        ReflectionHelpers.setStaticField(ClickThrottle.class, "lastClickTime", 0L);
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    void click(int id) {
        click(activity.findViewById(id));
    }

    /** Clicks an item of one of the activity's popups, named by its field. */
    void clickIn(String popup, int id) {
        // Reads the popup from a private activity field by name, such as morePopup, operationPopup
        // or sortMenu.
        click(((PopupWindow) ReflectionHelpers.getField(activity, popup)).getContentView().findViewById(id));
    }

    static Dialog dialog() {
        // Returns the most recent dialog Robolectric has seen, which may already be dismissed.
        return ShadowDialog.getLatestDialog();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Types a name into the latest dialog's input and presses its OK button. */
    void enter(String name) {
        Dialog dialog = dialog();
        ((EditText) ((android.view.ViewGroup) dialog.findViewById(com.wonderdev.loxo.R.id.dialog_content)).getChildAt(0)).setText(name);
        click(dialog.findViewById(com.wonderdev.loxo.R.id.dialog_right));
    }
}
