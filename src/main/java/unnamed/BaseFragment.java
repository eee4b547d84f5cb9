/*
 * Common base for the file pages. It keeps the hosting activity, the application context, the page
 * title and default answers to the host's questions about the page. Helpers that touch the
 * activity do nothing when the host is not a FileExplorerActivity or after onDetach clears it.
 * startLoad is the entry point for loading: it calls the overridable loadData at once, or 300 ms
 * later through TaskHolder when the page was opened from the drawer, and onDestroy releases that
 * holder.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.belvoto.filemanager.FileExplorerActivity;

import java.util.ArrayList;

public abstract class BaseFragment extends Fragment {
    /**
     * Holds the first title passed to setTitle; later calls do not replace it.
     */
    private String title;
    /**
     * Read from the isFromDrawer argument in onCreate; decides whether startLoad delays loading.
     */
    private boolean fromDrawer = false;
    protected Context context;
    protected FileExplorerActivity activity;
    /**
     * Posts the delayed load; it is released in onDestroy.
     */
    private TaskHolder handler = new TaskHolder(this);

    /**
     * Callbacks a host implements to receive picked items and to answer selection and navigation
     * queries.
     */
    public interface NavigationHost {
        void onItemsSelected(ArrayList<ImageItem> selectedFiles, int type);

        void onItemSelected(FileItem2 files);

        boolean hasSelection();

        boolean canGoBack();

        boolean isSelectable();
    }

    public boolean isSelectable() {
        return true;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Another host (the transfer picker) leaves activity null; the helpers check for null.
        this.activity = activity instanceof FileExplorerActivity ? (FileExplorerActivity) activity : null;
        // The application context outlives the activity, and onDetach clears only activity, so
        // context stays usable after detaching.
        this.context = activity.getApplicationContext();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = this.getArguments();
        if (args != null) {
            // When the argument is missing, startLoad loads directly with no delay.
            this.fromDrawer = args.getBoolean("isFromDrawer", false);
        }
    }
    /**
     * Empty by default; subclasses load here, and startLoad decides when this runs.
     */
    public void loadData() {
    }
    final void startLoad() {
        if (fromDrawer) {
            // Example: when opened from the drawer, loadData runs about 300 ms after startLoad;
            // otherwise it runs before startLoad returns.
            handler.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    loadData();
                }
            }, 300);
        } else {
            loadData();
        }
    }
    final void finishActivity() {
        if (activity != null && !activity.isFinishing()) {
            // Asks the activity to refresh its current page; this is skipped when detached or
            // finishing.
            activity.refreshCurrentFragment();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // From here on every activity helper in this class does nothing.
        activity = null;
    }

    protected final void markRefresh() {
        if (activity != null) {
            // Only sets the activity's needsRefresh flag; nothing happens while detached.
            activity.needsRefresh = true;
        }
    }

    protected final void setTitle(CharSequence pathStr) {
        if (activity != null) {
            activity.setTitle(pathStr);
        }

        // Only the first title is kept for getTitleText, even when the activity was null at that
        // call.
        if (title == null) {
            title = pathStr.toString();
        }
    }

    public String getTitleText() {
        return title;
    }

    protected final void setTitleRes(int resId) {
        setTitle(getString(resId));
    }

    public boolean canGoBack() {
        return false;
    }

    final void openStorageFolder(String path, String source, String from) {
        if (activity != null) {
            activity.openStorageFolder(path, source, from);
        }
    }

    public boolean isTabbed() {
        return false;
    }

    public boolean keepsOnBack() {
        return true;
    }

    /** True for a page that runs file operations itself through the activity's listener. */
    public boolean isActive() {
        return false;
    }

    public boolean showsMenu() {
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.release();
        }
    }

    /**
     * The action is dropped silently when detached or finishing, so the caller cannot tell whether
     * it ran.
     */
    protected void runOnUi(Runnable action) {
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(action);
        }
    }
}
