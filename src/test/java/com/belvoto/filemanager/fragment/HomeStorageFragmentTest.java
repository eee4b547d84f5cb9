/*
 * Robolectric tests of the storage browser that FileExplorerActivity hosts, started and found
 * through the Explorer helpers. make writes zero-filled files of a chosen size and modification
 * time under the external storage root; these are the keys the browser sorts on. shows polls until
 * the child FileListFragment's adapter lists exactly the expected names in that order. tap clicks
 * the nearest clickable ancestor of a view. One test walks into a folder, toggles list and grid,
 * and backs out to the category page; the other applies all eight sort orders.
 */
package com.belvoto.filemanager.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.RadioButton;
import com.belvoto.filemanager.Explorer;
import com.belvoto.filemanager.FileExplorerActivity;
import com.wonderdev.loxo.Device;
import com.wonderdev.loxo.R;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.concurrent.Callable;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import unnamed.CategoryFragment;
import unnamed.FileEntry;
import unnamed.FileListFragment;
import unnamed.StorageFragment;

@RunWith(RobolectricTestRunner.class)
public class HomeStorageFragmentTest {
    /**
     * The emulated external storage root, where make writes and where the browser starts.
     */
    private final File root = Environment.getExternalStorageDirectory();

    @Before
    public void setUp() {
        Device.setUp(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        Explorer.closeAll();
    }

    private File make(String path, int size, long modified) throws Exception {
        File file = new File(root, path);
        // Creates any missing folders in the path; the result is ignored because they may already
        // exist.
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        // Bytes of zeros; only the length matters, since it is the key for the size sort.
        out.write(new byte[size]);
        out.close();
        // Set after closing, because writing to the file would move its modification time again.
        file.setLastModified(modified);
        return file;
    }

    private static FileListFragment list(HomeStorageFragment browser) {
        // Null until the child fragment is attached, which shows allows for.
        return (FileListFragment) browser.getChildFragmentManager().findFragmentById(R.id.storage_list);
    }

    /** Waits until the browser lists these names, in this order. */
    private static void shows(final HomeStorageFragment browser, final String... names) throws Exception {
        Explorer.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                FileListFragment list = list(browser);
                // Still loading; false keeps Explorer.until polling.
                if (list == null || list.adapter == null) {
                    return false;
                }
                String[] shown = new String[list.adapter.items.size()];
                for (int i = 0; i < shown.length; i++) {
                    shown[i] = ((FileEntry) list.adapter.items.get(i)).getName();
                }
                // Element by element, so the same names in a different order do not match.
                return Arrays.equals(names, shown);
            }
        });
    }

    private static void tap(View view) {
        // Text labels are often not clickable themselves, so this climbs the parents to the row or
        // button that holds the listener.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    @Test
    public void browsesFoldersInListOrGridAndBackStopsAtRoot() throws Exception {
        make("DCIM/a.jpg", 1, 0);
        make("Download/b.zip", 1, 0);
        make("notes.txt", 1, 0);
        // Started with no action, so the explorer opens on its home page.
        FileExplorerActivity explorer = Explorer.start(null, null).get();
        Explorer.text(explorer, "Storage").performClick();
        // No SD card: the chooser is skipped and the browser opens on the internal storage.
        HomeStorageFragment browser = ((StorageFragment) Explorer.page(explorer)).homeStorage;
        // Android is listed although this test never makes it, so the expected listing must
        // include it.
        shows(browser, "Android", "DCIM", "Download", "notes.txt");

        tap(Explorer.text(explorer, "DCIM"));
        assertEquals(new File(root, "DCIM").getPath(), browser.currentPath);
        shows(browser, "a.jpg");
        // The first tap switches the list to a grid, and the second switches it back; the entries
        // stay the same either way.
        tap(Explorer.text(explorer, explorer.getString(R.string.storage_view_mode)));
        shows(browser, "a.jpg");
        assertTrue(list(browser).recyclerView.getInternalListView().getLayoutManager() instanceof GridLayoutManager);
        tap(Explorer.text(explorer, explorer.getString(R.string.storage_view_mode)));
        shows(browser, "a.jpg");
        assertTrue(!(list(browser).recyclerView.getInternalListView().getLayoutManager() instanceof GridLayoutManager));

        // Back goes up one level while inside a folder; at the root it leaves the browser for the
        // category page, and currentPath stays the root.
        explorer.onBackPressed();
        assertEquals(root.getPath(), browser.currentPath);
        shows(browser, "Android", "DCIM", "Download", "notes.txt");
        explorer.onBackPressed();
        assertEquals(root.getPath(), browser.currentPath);
        assertTrue(Explorer.page(explorer) instanceof CategoryFragment);
    }

    @Test
    public void eachSortOrderSortsByItsKey() throws Exception {
        long now = System.currentTimeMillis();
        // Two parent steps up from x.txt give the sorted folder. Its subfolder m comes first in
        // every expected order, so folders precede files whichever key is used.
        File folder = make("sorted/m/x.txt", 1, 0).getParentFile().getParentFile();
        // Sizes and times are chosen so that each key gives a different order. For example, by
        // size a (100) < c (200) < b (300); by date c (now-4000) < a (now-2000) < b (now).
        make("sorted/a.txt", 100, now - 2000);
        make("sorted/b.txt", 300, now);
        make("sorted/c.txt", 200, now - 4000);
        // This action with a folder path opens the browser directly inside that folder.
        FileExplorerActivity explorer = Explorer.start("openFileInFolder", folder.getPath()).get();
        HomeStorageFragment browser = ((StorageFragment) Explorer.page(explorer)).homeStorage;
        String[][] orders = {
            {"m", "a.txt", "b.txt", "c.txt"}, {"m", "a.txt", "c.txt", "b.txt"},
            {"m", "a.txt", "b.txt", "c.txt"}, {"m", "c.txt", "a.txt", "b.txt"},
            {"m", "c.txt", "b.txt", "a.txt"}, {"m", "b.txt", "c.txt", "a.txt"},
            {"m", "c.txt", "b.txt", "a.txt"}, {"m", "b.txt", "a.txt", "c.txt"}};
        // Name, size, path and date, ascending then descending; ends on the default order.
        for (int order = 7; order >= 0; order--) {
            explorer.operationListener.onSort();
            ((RadioButton) ShadowDialog.getLatestDialog().findViewById(order + 1)).performClick();
            shows(browser, orders[order]);
        }
    }
}
