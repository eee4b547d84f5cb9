/*
 * Keeps a process-wide cache of PropFileStore objects keyed by file name. get returns the cached
 * store or loads one on a miss. reload, and run for use on another thread, always build a fresh
 * store and replace the cached entry.
 */
package unnamed;

import android.content.Context;

import java.util.HashMap;

/** Reloads a cloud-updatable .prop file; holds the last load of every such file. */
public class PropReloadTask implements Runnable {
    private static final HashMap<String, PropFileStore> stores = new HashMap<>();
    final Context context;
    final String fileName;

    public PropReloadTask(Context context, String fileName) {
        this.context = context;
        this.fileName = fileName;
    }

    @Override
    public void run() {
        reload(context, fileName);
    }

    public static PropFileStore get(Context context, String fileName) {
        synchronized (stores) {
            PropFileStore store = stores.get(fileName);
            return store != null ? store : reload(context, fileName);
        }
    }

    public static PropFileStore reload(Context context, String fileName) {
        // The store is built outside the lock, so file reading does not block other threads' get
        // calls; the application context keeps the cache from holding an activity.
        PropFileStore store = new PropFileStore(context.getApplicationContext(), fileName) {
        };
        synchronized (stores) {
            stores.put(fileName, store);
        }
        return store;
    }
}
