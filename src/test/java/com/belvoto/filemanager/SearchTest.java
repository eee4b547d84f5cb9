/*
 * Checks the search bar against a small tree: a nested Report.txt, an empty reports folder and
 * other.txt. The search covers the storage roots the activity finds, so the test first waits for
 * primaryPath, which must equal the emulated external storage with no second root. Results appear
 * in a SearchResultFragment. Its list is polled for a count, and the title then reports both the
 * query and that count.
 */
package com.belvoto.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import com.filemanager.common.view.widget.EmptyListView;
import com.belvoto.transfer.ui.activity.TextReaderActivity;
import com.wonderdev.loxo.R;
import java.util.concurrent.Callable;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import unnamed.SearchPopup;
import unnamed.SearchResultFragment;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /** The search bar finds files and folders by name, ignoring case, all levels down the storage roots. */
    @Test
    public void searchByName() throws Exception {
        final StorageTab e = new StorageTab("docs/Report.txt", "reports/", "other.txt");
        StorageTab.until(new Callable<Boolean>() {
            public Boolean call() {
                return e.activity.primaryPath != null;
            }
        });
        assertEquals(e.root.getAbsolutePath(), e.activity.primaryPath.path);
        assertNull(e.activity.secondaryPath);
        e.click(R.id.ivSearch);
        SearchPopup search = ReflectionHelpers.getField(e.activity, "searchPopup");
        // Lowercase "report" matches Report.txt inside docs and the reports folder, which makes
        // two results.
        search.inputView.setText("report");
        // Pressing closeView runs the search with the typed text.
        e.click(search.closeView);
        final ListView list = ((EmptyListView) ((SearchResultFragment) e.activity.currentFragment).getView()).getInternalListView();
        StorageTab.until(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() == 2;
            }
        });
        assertEquals("report(2 items)", e.activity.getTitle().toString());
        // Position 1 is Report.txt, since tapping it opens the text reader.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals(TextReaderActivity.class.getName(), shadowOf(e.activity).getNextStartedActivity().getComponent().getClassName());
        // a second search from the results page shows its own results
        e.click(R.id.ivSearch);
        search.inputView.setText("other");
        e.click(search.closeView);
        // The list is fetched again from the current fragment rather than reused from the first
        // search.
        final ListView second = ((EmptyListView) ((SearchResultFragment) e.activity.currentFragment).getView()).getInternalListView();
        StorageTab.until(new Callable<Boolean>() {
            public Boolean call() {
                return second.getAdapter().getCount() == 1;
            }
        });
        assertEquals("other(1 items)", e.activity.getTitle().toString());
    }
}
