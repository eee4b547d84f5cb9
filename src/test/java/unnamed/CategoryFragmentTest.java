/*
 * Checks the home category grid against files written to shared storage: each cell's count, the
 * storage-used line, the new-file badge after a category was opened, and the transfer-to-PC card.
 * make creates empty files and cell polls through Explorer.until until a cell shows its count and
 * icon. badge then reads the cell's tvDiffCount view.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import com.belvoto.filemanager.Explorer;
import com.belvoto.filemanager.FileExplorerActivity;
import com.misaza.maxwell.ui.WebTransferActivity;
import com.wonderdev.loxo.Device;
import com.wonderdev.loxo.R;
import java.io.File;
import java.util.concurrent.Callable;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CategoryFragmentTest {
    /**
     * Paths are relative to external storage; parent folders are created and the files left empty,
     * since only their number matters.
     */
    private static void make(String... paths) throws Exception {
        for (String path : paths) {
            File file = new File(Environment.getExternalStorageDirectory(), path);
            file.getParentFile().mkdirs();
            file.createNewFile();
        }
    }

    /** The grid cell of a category, once it shows the count. */
    private static View cell(final FileExplorerActivity explorer, final String title, final String count) throws Exception {
        // Counts load after the activity starts, so the cell is polled until both its count text
        // and its icon drawable are set.
        Explorer.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                TextView name = Explorer.text(explorer, title);
                return name != null && count.contentEquals(((TextView) ((View) name.getParent()).findViewById(cn.tranpus.R.id.tvItemContent)).getText())
                        && ((ImageView) ((View) name.getParent()).findViewById(cn.tranpus.R.id.ivItemIcon)).getDrawable() != null;
            }
        });
        return (View) Explorer.text(explorer, title).getParent();
    }

    private static String badge(View cell) {
        TextView badge = (TextView) cell.findViewById(R.id.tvDiffCount);
        // A hidden badge reads as "", which is what a category with no new files shows.
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
    }

    @Test
    public void gridCountsFilesWithNewBadgesGraphAndTransferCard() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        Device.setUp(app);
        make("DCIM/a.jpg", "DCIM/b.png", "Music/s.mp3", "Movies/v.mp4", "Download/x.zip", "Download/y.zip", "Documents/d.pdf");
        ActivityController<FileExplorerActivity> controller = Explorer.start(null, null);
        final FileExplorerActivity explorer = controller.get();
        // DCIM holds a.jpg and b.png, so Images counts 2 and has no badge on first start.
        assertEquals("", badge(cell(explorer, "Images", "2")));
        cell(explorer, "Music", "1");
        cell(explorer, "Videos", "1");
        cell(explorer, "Apps", String.valueOf(app.getPackageManager().getInstalledPackages(0).size())); // the installed apps, none a system app
        cell(explorer, "Downloads", "2");
        cell(explorer, "Documents", "1");
        Explorer.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Explorer.text(explorer, "20.00 GB used of 32.00 GB") != null;
            }
        });
        // Opening a category keeps its count as seen.
        GridView grid = (GridView) explorer.findViewById(R.id.kindsGrid);
        View images = cell(explorer, "Images", "2");
        grid.performItemClick(images, grid.indexOfChild(images), 0);
        // Files added since then get a badge with their number.
        controller.pause().stop().destroy();
        make("DCIM/c.jpg", "DCIM/d.jpg", "DCIM/e.jpg");
        FileExplorerActivity again = Explorer.start(null, null).get();
        // Images now has 2 + 3 = 5 files against 2 seen, so the badge shows 3; Music is unchanged
        // and its badge stays hidden.
        assertEquals("3", badge(cell(again, "Images", "5")));
        assertEquals("", badge(cell(again, "Music", "1")));
        again.findViewById(R.id.ncd_transferToPC).performClick();
        // The card's activity is read from the application's queue of started activities.
        assertEquals(WebTransferActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        Explorer.closeAll();
    }
}
