/*
 * Each test opens one grid cell by position (0 Images through 5 Documents) on an explorer set up
 * with a fixed file tree and an extra installed package. It then checks the page's group rows, the
 * activity a row tap starts, and selection. row polls the window for a ListView row holding a
 * text, tap clicks that row through its ListView and returns the next started activity, and check
 * ticks the row's checkbox. put and mp3 are reused by DiskCleanTest.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvoto.filemanager.FileExplorerActivity;
import com.belvoto.transfer.ui.activity.ImageReaderActivity;
import com.belvoto.transfer.ui.activity.TextReaderActivity;
import com.belvoto.transfer.ui.activity.TransferSessionActivity;
import com.file.deal.DispatchActivity;
import com.wonderdev.loxo.Device;
import com.wonderdev.loxo.R;
import com.wonderdev.loxo.Tap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Each cell of the category grid opens its page, lists the device's files in groups, opens and selects one. */
@RunWith(RobolectricTestRunner.class)
public class CategoryPagesTest {
    private Application app;
    private FileExplorerActivity activity;
    private PackageInfo info;

    /**
     * Writes data to a file under external storage, creating parent folders, and returns the file;
     * an existing file is overwritten.
     */
    public static File put(String path, byte[] data) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        return file;
    }

    /** An MP3 frame-less file with an ID3v1 tag, as the media store reads it. */
    public static byte[] mp3(String title, String artist) {
        // The first 128 bytes stay zero, and the ID3v1 block fills the last 128: "TAG" at 128, the
        // 30-byte title field from 131 and the artist field from 161 (131 + 30); a title or artist
        // must fit its 30 bytes.
        byte[] b = new byte[256];
        System.arraycopy("TAG".getBytes(), 0, b, 128, 3);
        System.arraycopy(title.getBytes(), 0, b, 131, title.length());
        System.arraycopy(artist.getBytes(), 0, b, 161, artist.length());
        return b;
    }

    /** A real 8x8 PNG file's bytes (written on the JVM, as a camera would leave one). */
    public static byte[] png() throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A black 8×8 RGB image encoded by ImageIO, so the bytes are a PNG that decodes.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Device.setUp(app);
        put("DCIM/Camera/a.png", png());
        put("Pictures/b.png", png());
        put("Pictures/c.png", png());
        put("Music/one.mp3", mp3("Song One", "Alpha"));
        put("Music/two.mp3", mp3("Song Two", "Alpha"));
        put("Music/three.mp3", mp3("Song Three", "Beta"));
        put("Movies/clip.mp4", new byte[64]);
        put("DCIM/Camera/walk.mp4", new byte[64]);
        put("Documents/notes.txt", "hello\n".getBytes());
        put("Documents/report.pdf", new byte[16]);
        put("Download/game.apk", new byte[16]);
        put("Download/pack.zip", new byte[16]);
        put("Download/readme.txt", "read me\n".getBytes());
        info = new PackageInfo();
        info.packageName = "com.example.notes";
        info.installLocation = PackageInfo.INSTALL_LOCATION_AUTO;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.nonLocalizedLabel = "Notes";
        // Notes gets a real 32-byte file as its sourceDir, in an app folder beside the data
        // directory, so sending the app has a file to queue; the apps test checks pendingFiles for
        // exactly this path.
        File apk = new File(app.getDataDir().getParentFile(), "app/notes/base.apk");
        apk.getParentFile().mkdirs();
        Files.write(apk.toPath(), new byte[32]);
        info.applicationInfo.sourceDir = apk.getPath();
        shadowOf(app.getPackageManager()).installPackage(info);
        // setup() runs create through resume, but the grid fills later, which openCell waits for.
        activity = Robolectric.buildActivity(FileExplorerActivity.class).setup().get();
    }

    private void openCell(int position) throws InterruptedException {
        ShadowLooper.idleMainLooper();
        GridView grid = (GridView) activity.findViewById(R.id.kindsGrid);
        // Up to 200 rounds of 10 ms (about 2 s) wait for the cell at position to exist; if it
        // never appears, getChildAt below yields null.
        for (int i = 0; i < 200 && grid.getChildCount() <= position; i++) { // the grid fills 50 ms after resume
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // Pacing keeps this click from being swallowed by the throttle after an earlier tap.
        Tap.pace();
        grid.performItemClick(grid.getChildAt(position), position, position);
    }

    /** Waits for the page's background load, then returns the list row showing text. */
    private View row(String text) throws InterruptedException {
        // Same 2 s budget as openCell; the looper is idled each round so the page's loaded results
        // reach its list.
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            View row = find(activity.getWindow().getDecorView(), text, null);
            if (row != null) {
                return row;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no row " + text);
    }

    /**
     * Walks only shown views; row carries the nearest enclosing child of a ListView, so a TextView
     * matches only inside a list row, and that row, not the TextView, is returned, while text
     * outside any list never matches.
     */
    private static View find(View view, String text, View row) {
        if (!view.isShown()) {
            return null;
        }
        if (row != null && view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return row;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View child = ((ViewGroup) view).getChildAt(i);
            View found = find(child, text, view instanceof ListView ? child : row);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private Intent tap(String text) throws InterruptedException {
        View row = row(text);
        ListView list = (ListView) row.getParent();
        Tap.pace();
        // The position comes from the ListView itself, so the item listener gets the right index;
        // the returned intent is null when the tap only opened a dialog, as readme.txt does before
        // Tap.allow.
        list.performItemClick(row, list.getPositionForView(row), 0);
        ShadowLooper.idleMainLooper();
        return shadowOf(app).getNextStartedActivity();
    }

    private void check(String text) throws InterruptedException {
        // Ticking a row's checkbox puts the page into select mode and opens the operation bar that
        // the apps test reads.
        row(text).findViewById(R.id.itemCB).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void imagesByFolderOpenInTheViewerAndSend() throws Exception {
        openCell(0);
        // Images group by folder: Camera holds a.png, Pictures holds b.png and c.png.
        row("Camera(1)");
        row("Pictures(2)");
        Intent viewer = tap("c.png");
        assertEquals(ImageReaderActivity.class.getName(), viewer.getComponent().getClassName());
        // The viewer gets the tapped folder's two images, and default_index points at c.png among
        // them.
        assertEquals(2, SelectedImages.selectedImages.size());
        ImageItem shown = SelectedImages.selectedImages.get(viewer.getIntExtra("default_index", -1));
        assertEquals("c.png", shown.getName());
        // The viewer's check comes back as the page's selection, which its send result transfers.
        ImageReaderActivity reader = Robolectric.buildActivity(ImageReaderActivity.class, viewer).setup().get();
        reader.findViewById(R.id.cb).performClick();
        Tap.on(reader.findViewById(R.id.btnSend));
        // The reader's result is handed to the page as if the reader had returned; the send then
        // asks consent, which Tap.allow answers before the transfer session starts.
        shadowOf(activity).receiveResult(viewer, shadowOf(reader).getResultCode(), shadowOf(reader).getResultIntent());
        Tap.allow();
        assertEquals(TransferSessionActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(TransferManager.getInstance().pendingFiles.contains(shown.getFile()));
    }

    @Test
    public void musicByArtistPlays() throws Exception {
        openCell(1);
        // Artists come from the ID3v1 tags: Alpha has two songs and Beta one, and rows show the
        // tag title rather than the file name.
        row("Alpha(2)");
        row("Beta(1)");
        Intent play = tap("Song Three");
        assertEquals(DispatchActivity.class.getName(), play.getComponent().getClassName());
        assertTrue(play.getData().getPath().endsWith("Music/three.mp3"));
    }

    @Test
    public void videosByFolderPlay() throws Exception {
        openCell(2);
        // Video folders show without counts and rows drop the extension, so walk.mp4 is listed as
        // walk.
        row("Movies");
        row("Camera");
        Intent play = tap("walk");
        assertEquals(DispatchActivity.class.getName(), play.getComponent().getClassName());
        assertTrue(play.getData().getPath().endsWith("DCIM/Camera/walk.mp4"));
    }

    @Test
    public void appsListUninstallDetailsSendAndMove() throws Exception {
        openCell(3);
        // Apps lists every installed package but this app, so its count is one less than the
        // package manager reports; game.apk in Download is the one APK file.
        row("Apps(" + (app.getPackageManager().getInstalledPackages(0).size() - 1) + ")"); // all but this app
        row("APK files(1)");
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, tap("Notes").getAction());
        check("Notes");
        // The bar is the popup the check opened; it is read once and used for both uninstall and
        // send.
        View bar = shadowOf(app).getLatestPopupWindow().getContentView();
        Tap.pace();
        bar.findViewById(R.id.op_uninstall_app).performClick();
        Intent uninstall = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.example.notes", uninstall.getDataString());
        check("Notes");
        Tap.pace();
        bar.findViewById(R.id.op_turbo_transfer).performClick();
        Tap.allow();
        assertEquals(TransferSessionActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The app send queues the sourceDir file written in setUp.
        assertTrue(TransferManager.getInstance().pendingFiles.contains(new File(info.applicationInfo.sourceDir)));
        // vRight switches to the move list, where tapping Notes opens its details settings with
        // the package name in the URI.
        activity.findViewById(R.id.vRight).performClick();
        Intent move = tap("Notes");
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, move.getAction());
        assertEquals("com.example.notes", move.getData().getSchemeSpecificPart());
    }

    @Test
    public void downloadsGroupedByType() throws Exception {
        openCell(4);
        // Download's three files fall into three groups of one each.
        row("APK files(1)");
        row("Archives(1)");
        row("Documents(1)");
        Intent install = tap("game.apk");
        assertEquals("application/vnd.android.package-archive", install.getType());
        // A text file asks consent first, so the reader is read from the queue only after allow.
        tap("readme.txt");
        Tap.allow();
        Intent reader = shadowOf(app).getNextStartedActivity();
        assertEquals(TextReaderActivity.class.getName(), reader.getComponent().getClassName());
        check("pack.zip");
        assertTrue(activity.isSelectMode());
        // The groups give their files the category codes the send paths read: APKs are apps (14).
        DownloadFragment page = null;
        // The last DownloadFragment among the attached fragments is taken as the page.
        for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            page = f instanceof DownloadFragment ? (DownloadFragment) f : page;
        }
        int[] codes = new int[3];
        for (int g = 0; g < 3; g++) {
            // The first child of each group carries that group's code; sorting makes the check
            // independent of group order.
            codes[g] = page.adapter.getChildItem(g, 0).category;
        }
        Arrays.sort(codes);
        assertEquals("[14, 16, 18]", Arrays.toString(codes));
    }

    @Test
    public void docsByKindOpen() throws Exception {
        openCell(5);
        row("PDF(1)");
        // Text counts notes.txt and Download/readme.txt, and PDF counts only report.pdf.
        row("Text(2)");
        Intent open = tap("report.pdf");
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertTrue(open.getData().getPath().endsWith("Documents/report.pdf"));
        check("notes.txt");
        assertTrue(activity.isSelectMode());
    }
}
