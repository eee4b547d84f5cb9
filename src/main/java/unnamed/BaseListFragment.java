/*
 * Starts the page's first load from onActivityCreated and runs every load through one AsyncTask
 * slot. Starting a new load, or destroying the page, cancels the one still running.
 */
package unnamed;

import android.os.AsyncTask;
import android.os.Bundle;

/** Base of the category list pages: loads the page's data once its activity is created. */
public abstract class BaseListFragment extends BaseExpandableListAdapter {
    /** Set once the first load has been started. */
    protected boolean loaded;
    private AsyncTask<Void, ?, ?> loadTask;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The flag lives on the fragment instance, so a recreated view on the same instance does
        // not start a second load.
        if (!loaded) {
            loaded = true;
            startLoad();
        }
    }

    /** Runs a load of the page off the UI thread in place of the one before. */
    protected void runLoad(AsyncTask<Void, ?, ?> task) {
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        loadTask = task;
        // The thread pool lets this load run beside other AsyncTasks instead of queueing behind
        // them on the default serial executor.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }
}
