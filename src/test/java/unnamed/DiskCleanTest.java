/*
 * Drives disk cleaning end to end, from the launch intent and from the storage card to the result
 * screen, and tests the rubbish scanner's rules on their own. file writes zero-filled files of an
 * exact size under external storage. row, until and page act on the result screen's entry list:
 * they scroll a position into view, poll its count, and open the explorer page it starts for
 * result.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.ExpandableListView;
import android.widget.TextView;
import com.belvoto.filemanager.Explorer;
import com.belvoto.filemanager.FileExplorerActivity;
import com.wonderdev.loxo.Device;
import com.wonderdev.loxo.R;
import com.wonderdev.loxo.Tap;
import common.disk.clean.DiskAnalyseResultActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DiskCleanTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final File root = Environment.getExternalStorageDirectory();

    @Before
    public void device() {
        Device.setUp(app);
    }

    private File file(String rel, int size) throws Exception {
        File f = new File(root, rel);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[size]);
        }
        return f;
    }

    /** The disk-clean launch intent asks consent, analyses, lists the junk and cleans the ticked items. */
    @Test
    public void analyseAndCleanFromLaunchIntent() throws Exception {
        // Junk is 100 + 200 + 400 + 500 bytes plus an empty folder at 0, 1200 bytes in all; the
        // 300-byte log is listed too, while the document is not junk.
        List<File> junk = Arrays.asList(file("Android/data/com.x/cache/a.bin", 100), file("tmp/b.tmp", 200),
                file("DCIM/.thumbnails/d.jpg", 400), file("Download/old.apk", 500), new File(root, "Empty"));
        junk.get(4).mkdirs();
        File log = file("logs/c.log", 300), doc = file("Documents/notes.txt", 600);
        // The launch action first shows the consent dialog; allowing it starts the analysing
        // dialog.
        Robolectric.buildActivity(FileExplorerActivity.class, new Intent("NotificationDiskCleanAction")).setup();
        ShadowLooper.idleMainLooper();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowDialog.getLatestDialog() instanceof AnalysingDialog);
        Intent result = null;
        // Up to 250 rounds each sleep 20 ms and advance the main looper by a second, until the
        // result activity has been started.
        for (int i = 0; i < 250 && result == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            result = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(DiskAnalyseResultActivity.class.getName(), result.getComponent().getClassName());
        assertTrue(CleanPrefs.getTime(app, "s_k_p_d_c_t") > 0);

        DiskAnalyseResultActivity screen = Robolectric.buildActivity(DiskAnalyseResultActivity.class, result).setup().get();
        ExpandableListView list = (ExpandableListView) screen.findViewById(R.id.clean_result_list);
        TextView summary = (TextView) screen.findViewById(R.id.clean_summary);
        String label = app.getString(R.string.rubbish_log);
        int logGroup = -1;
        // The log group is found by its title; if none matches, logGroup stays -1 and the child
        // lookup below fails.
        for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++) {
            TextView title = (TextView) list.getExpandableListAdapter().getGroupView(g, false, null, list).findViewById(R.id.clean_item_title);
            if (title.getText().toString().equals(label)) logGroup = g;
        }
        // Found and selected both start at 1500 bytes (1200 junk + 300 log), with everything
        // ticked.
        assertEquals(app.getString(R.string.clean_junk_found, FileInfoUtils.formatSize(1500), FileInfoUtils.formatSize(1500)), summary.getText().toString());
        // Unticking the log's single child drops the selected size to 1200.
        list.getExpandableListAdapter().getChildView(logGroup, 0, true, null, list).findViewById(R.id.clean_item_check).performClick();
        assertEquals(app.getString(R.string.clean_junk_found, FileInfoUtils.formatSize(1500), FileInfoUtils.formatSize(1200)), summary.getText().toString());
        screen.findViewById(R.id.clean_button).performClick();
        for (File f : junk) assertFalse(f.getPath(), f.exists());
        assertTrue(log.exists() && doc.exists());
        // After the clean only the unticked log remains: 300 found, 0 selected.
        assertEquals(app.getString(R.string.clean_junk_found, FileInfoUtils.formatSize(300), FileInfoUtils.formatSize(0)), summary.getText().toString());
    }

    /**
     * The storage card's Analyze opens the clean result with the junk, its entries' counts, its
     * house card and no banner (no ad); the Large files and Music entries open the explorer's pages,
     * and back from one counts its entry again.
     */
    @Test
    public void cleanResultEntriesAndAdSlots() throws Exception {
        // 11 << 20 is 11 MiB (11534336 bytes), which the Large files entry counts; the 200-byte
        // temp file is the only junk.
        file("Movies/big.mp4", 11 << 20);
        file("tmp/b.tmp", 200);
        CategoryPagesTest.put("Music/one.mp3", CategoryPagesTest.mp3("Song One", "Alpha"));
        CategoryPagesTest.put("Music/two.mp3", CategoryPagesTest.mp3("Song Two", "Alpha"));
        FileExplorerActivity explorer = Explorer.start(null, null).get();
        Tap.on(explorer.findViewById(R.id.storage_graph_analysis));
        Intent result = null;
        for (int i = 0; i < 250 && result == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            result = shadowOf(app).getNextStartedActivity();
        }
        DiskAnalyseResultActivity screen = Robolectric.buildActivity(DiskAnalyseResultActivity.class, result).setup().get();
        assertEquals(app.getString(R.string.clean_junk_found, FileInfoUtils.formatSize(200), FileInfoUtils.formatSize(200)),
                ((TextView) screen.findViewById(R.id.clean_summary)).getText().toString());
        final RecyclerView list = (RecyclerView) screen.findViewById(R.id.analyse_entries);
        // Position 5 holds the house card, and the banner view stays GONE.
        assertEquals("House Ad", ((TextView) row(list, 5).findViewById(R.id.title)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.clean_result_banner).getVisibility());
        // Position 4 is Large files, counting big.mp4.
        until(list, 4, "1");

        final FileExplorerActivity large = page(list, 4);
        Explorer.until(new Callable<Boolean>() {
            public Boolean call() {
                return Explorer.text(large, "big.mp4   " + FileInfoUtils.formatSize(11 << 20)) != null;
            }
        });
        // Because the file is deleted before going back, the recount after the page's returned
        // result drops the entry to 0; the result is matched to the intent page() peeked.
        new File(root, "Movies/big.mp4").delete();
        large.onBackPressed();
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, shadowOf(large).getResultCode(), shadowOf(large).getResultIntent());
        until(list, 4, "0");
        // Position 0 is Music, counting the two tagged files.
        until(list, 0, "2");
        final FileExplorerActivity music = page(list, 0);
        Explorer.until(new Callable<Boolean>() {
            public Boolean call() {
                return Explorer.text(music, "Song One") != null && Explorer.text(music, "Song Two") != null;
            }
        });
        Explorer.closeAll();
    }

    /** The row of the clean result's entry at this position, brought into view. */
    private static View row(RecyclerView list, int position) {
        // Scrolling first makes the RecyclerView bind the holder, which
        // findViewHolderForAdapterPosition needs for rows that were off screen.
        list.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Waits until the entry at this position shows this count. */
    private static void until(final RecyclerView list, final int position, final String count) throws Exception {
        Explorer.until(new Callable<Boolean>() {
            public Boolean call() {
                return count.equals(((TextView) row(list, position).findViewById(R.id.tvItemContent)).getText().toString());
            }
        });
    }

    /** Taps a clean result entry and starts the explorer page it asks for. */
    private static FileExplorerActivity page(RecyclerView list, int position) throws Exception {
        Tap.on(row(list, position));
        // Peeking leaves the for-result intent in the queue, so the later
        // getNextStartedActivityForResult returns the same one for receiveResult.
        return Robolectric.buildActivity(FileExplorerActivity.class,
                shadowOf((DiskAnalyseResultActivity) list.getContext()).peekNextStartedActivityForResult().intent).setup().get();
    }

    /** Which files each scan rule takes, and which no rule takes. */
    @Test
    public void scanRules() throws Exception {
        // Each file is 10 bytes, so every group's total must be its item count × 10, and 0 for
        // empty folders, as onGroupFound asserts.
        for (String rel : new String[]{"a/cache/x.dat", "b/Cache/y", "cachet/readme.txt", "DCIM/.thumbnails/t.jpg",
                "c/cache/.thumb/u.jpg", "d/app.log", "catalog", "e/logs/today.txt", "temple/song.mp3", "f/file.tmp",
                "tmp/z.bin", "Download/app.apk", "Download/apk.txt", "Full/keep.txt", "Documents/notes.txt"}) {
            file(rel, 10);
        }
        new File(root, "Empty").mkdirs();
        final CountDownLatch done = new CountDownLatch(1);
        // Keying by type and sorting relative paths makes the checks independent of scan order.
        final TreeMap<Integer, TreeSet<String>> found = new TreeMap<>();
        ScanListener listener = new ScanListener() {
            public void onScanStarted() {
            }

            public void onGroupFound(RubbishGroup group) {
                TreeSet<String> names = new TreeSet<>();
                // Cutting the root path and its separator leaves paths relative to external
                // storage.
                for (RubbishItem item : group.items) names.add(item.path.substring(root.getPath().length() + 1));
                found.put(group.type, names);
                assertEquals(group.items.size() * (group.type == RubbishTypes.EMPTY_FOLDER ? 0 : 10), group.totalSize);
            }

            public void onScanFinished() {
                done.countDown();
            }
        };
        RubbishScanner.getInstance(app).addListener(listener);
        RubbishScanner.getInstance(app).startScan(Arrays.asList(root.getPath()), ScanRules.getRules(app));
        // The scan must finish within 5 s; the listener is removed afterwards because getInstance
        // hands back a shared scanner.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        RubbishScanner.getInstance(app).removeListener(listener);
        // Folder names match whole, in any case: cache and Cache count but cachet does not;
        // likewise logs against catalog and tmp against temple.
        assertEquals("[a/cache/x.dat, b/Cache/y]", found.get(RubbishTypes.CACHE).toString());
        // A .thumb folder inside a cache folder counts as thumbnail, not cache.
        assertEquals("[DCIM/.thumbnails/t.jpg, c/cache/.thumb/u.jpg]", found.get(RubbishTypes.THUMBNAIL).toString());
        assertEquals("[d/app.log, e/logs/today.txt]", found.get(RubbishTypes.LOG).toString());
        assertEquals("[f/file.tmp, tmp/z.bin]", found.get(RubbishTypes.TEMP).toString());
        assertEquals("[Download/app.apk]", found.get(RubbishTypes.APK).toString());
        // Checked with contains, since other folders on the storage may also be empty.
        assertTrue(found.get(RubbishTypes.EMPTY_FOLDER).contains("Empty"));
    }
}
