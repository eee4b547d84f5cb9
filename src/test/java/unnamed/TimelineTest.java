/*
 * Robolectric tests for the Recent timeline, built from empty files on external storage with
 * chosen modification times. recentTab opens the explorer on the recent tab and checks the list it
 * draws: a Camera group as a two-picture grid, and a Documents group with five rows plus a
 * read-more entry. It then checks that a tap opens the file and a long press enters select mode.
 * grouping calls the four repository batches directly, sorts them with TimelineGroupComparator,
 * and checks which files form each group and in what order.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import com.belvoto.filemanager.FileExplorerActivity;
import com.belvoto.filemanager.timeline.widget.TimelineLinearItemView;
import com.wonderdev.loxo.Device;
import com.wonderdev.loxo.R;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TimelineTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * day is one day in milliseconds. now is fixed when the test object is created, so every
     * timestamp uses the same base.
     */
    private final long day = 86400000L, now = System.currentTimeMillis();

    @Before
    public void device() {
        Device.setUp(app);
    }

    private File file(String rel, long modified) throws Exception {
        File f = new File(Environment.getExternalStorageDirectory(), rel);
        f.getParentFile().mkdirs();
        new FileOutputStream(f).close();
        // The return value of setLastModified is not checked; the tests assume the time was set.
        f.setLastModified(modified);
        return f;
    }

    /** The Recent tab shows new files by folder, pictures in a grid, other files in rows; a tap opens, a long press selects. */
    @Test
    public void recentTab() throws Exception {
        ConsentManager.agree(app);
        file("DCIM/Camera/a.jpg", now - 1000);
        file("DCIM/Camera/b.jpg", now - 2000);
        // Six documents are stamped now-3001 to now-3006, so n1 is the newest. All are older than
        // the two pictures, which puts Documents second.
        for (int i = 1; i <= 6; i++) file("Documents/n" + i + ".txt", now - 3000 - i);
        FileExplorerActivity act = Robolectric.buildActivity(FileExplorerActivity.class,
                new Intent().putExtra("recentTab", true)).setup().get();
        // Advances 600 ms of looper time so delayed loading runs, then polls up to 2 s for both
        // groups.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        ListView list = (ListView) act.findViewById(R.id.timeline);
        for (int i = 0; i < 200 && list.getAdapter().getCount() < 2; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(2, list.getAdapter().getCount());
        View camera = list.getAdapter().getView(0, null, list), docs = list.getAdapter().getView(1, null, list);
        assertEquals("Camera", text(camera, R.id.timeline_title_tv));
        ViewGroup content = (ViewGroup) camera.findViewById(R.id.timeline_content);
        assertEquals(2, ((GridView) content.getChildAt(0)).getAdapter().getCount());
        assertEquals("Documents", text(docs, R.id.timeline_title_tv));
        content = (ViewGroup) docs.findViewById(R.id.timeline_content);
        List<TimelineLinearItemView> rows = new ArrayList<>();
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof TimelineLinearItemView) rows.add((TimelineLinearItemView) content.getChildAt(i));
        }
        // Six documents give five rows, and child 5 is the read-more entry. That entry is read
        // through text's fallback into its first child.
        assertEquals(5, rows.size());
        assertEquals("n1.txt", rows.get(0).getTitleTV().getText().toString());
        assertEquals(app.getString(R.string.read_more), text(content.getChildAt(5), 0));

        rows.get(0).performClick();
        ShadowLooper.idleMainLooper();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertTrue(open.toUri(0), open.toUri(0).contains("n1.txt"));
        rows.get(1).performLongClick();
        ShadowLooper.idleMainLooper();
        // Select mode and the title "1 selected" show that the long press picked exactly one file.
        assertTrue(act.selectMode);
        assertEquals("1 selected", act.getTitle().toString());
    }

    /** Groups hold one kind of file from one folder and one day, newest group first; old, hidden and app files stay out. */
    @Test
    public void grouping() throws Exception {
        // Worked case for the expected string. notes.txt (500 ms old) gets its own group apart
        // from x.jpg, since it is a different kind in the same folder and day. y.jpg, two days
        // old, is a separate group. old.jpg (31 days), the hidden file, the file in the hidden
        // folder and the Android/data file all stay out.
        file("DCIM/x.jpg", now - 1000);
        file("DCIM/y.jpg", now - 2 * day);
        file("DCIM/notes.txt", now - 500);
        file("Movies/v.mp4", now - 3000);
        file("Music/s.mp3", now - 4000);
        file("DCIM/old.jpg", now - 31 * day);
        file("DCIM/.hidden.jpg", now);
        file(".secret/z.jpg", now);
        file("Android/data/com.x/w.jpg", now);
        List<TimelineGroup> groups = new ArrayList<>();
        groups.addAll(TimelineRepository.loadBatch1(app));
        groups.addAll(TimelineRepository.loadBatch2(app));
        groups.addAll(TimelineRepository.loadBatch3(app));
        groups.addAll(TimelineRepository.loadBatch4(app));
        java.util.Collections.sort(groups, new TimelineGroupComparator());
        StringBuilder seen = new StringBuilder();
        for (TimelineGroup g : groups) {
            seen.append(g.title).append(':');
            for (FileItem2 f : g.files) seen.append(f.getName()).append(' ');
        }
        // Groups run from newest to oldest: notes.txt at 500 ms, x.jpg at 1000, v.mp4 at 3000,
        // s.mp3 at 4000, then y.jpg at two days.
        assertEquals("DCIM:notes.txt DCIM:x.jpg Movies:v.mp4 Music:s.mp3 DCIM:y.jpg ", seen.toString());
        assertTrue(groups.get(1).files.get(0) instanceof ImageItem && groups.get(2).files.get(0) instanceof VideoItem);
        // The x.jpg and y.jpg groups are two days apart, so their time labels differ.
        assertTrue(!groups.get(1).getTimeLabel().equals(groups.get(4).getTimeLabel()));
    }

    /**
     * With id 0, v itself is used; otherwise the view with that id is looked up. It then follows
     * first children down until it reaches a TextView. A leaf that is neither a TextView nor a
     * ViewGroup would throw ClassCastException.
     */
    private static String text(View v, int id) {
        View t = id == 0 ? v : v.findViewById(id);
        if (t instanceof android.widget.TextView) return ((android.widget.TextView) t).getText().toString();
        return text(((ViewGroup) t).getChildAt(0), 0);
    }
}
