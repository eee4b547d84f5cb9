/*
 * Robolectric test that writes a folder_app.prop line mapping the MD5 of "/DCIM" to two
 * comma-separated values, then runs the remote-update callback on it twice. The folder corner-icon
 * table must end with exactly two rows in the order given, so repeating the update adds no
 * duplicates. The rows are written off the test thread, so the test polls the DAO, then waits for
 * the background pool to go idle before the final query.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import com.wonderdev.loxo.Device;
import common.greendao.auto.FolderCornerIconEntryDao;
import java.io.FileWriter;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FolderIconDataTest {
    /** A folder_app.prop update lands in file_data.db once, stored as it came, found by the folder's path hash. */
    @Test
    public void propUpdateFillsDatabase() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Device.setUp(app);
        String dcim = HashUtils.hash("MD5", "/DCIM");
        try (FileWriter out = new FileWriter(app.getFileStreamPath("folder_app.prop"))) {
            out.write(dcim + "=0a1b,2c3d\n");
        }
        List<FolderCornerIconEntry> rows = null;
        for (int round = 0; round < 2; round++) {
            new RemoteUpdateCallback().onFileUpdate("folder_app.prop", "prop");
            // Each round waits up to 2 s for two rows. In the second round rows is already full,
            // so the loop ends at once.
            for (int i = 0; i < 200 && (rows == null || rows.size() < 2); i++) {
                Thread.sleep(10);
                rows = FileDataManager.getDao().queryBuilder().where(FolderCornerIconEntryDao.Properties.PathMd5.eq(dcim)).build().list();
            }
        }
        ThreadPoolExecutor pool = (ThreadPoolExecutor) TaskExecutors.background();
        // Waits up to 2 s for the pool to have no active task, so that a late duplicate insert
        // from the second round would still be counted.
        for (int i = 0; i < 200 && pool.getActiveCount() > 0; i++) Thread.sleep(10);
        rows = FileDataManager.getDao().queryBuilder().where(FolderCornerIconEntryDao.Properties.PathMd5.eq(dcim)).build().list();
        assertEquals(2, rows.size());
        assertEquals("0a1b", rows.get(0).encodedPackageName);
        assertEquals("2c3d", rows.get(1).encodedPackageName);
    }
}
