/*
 * Reads the ad_process.prop store through PropReloadTask; every getInstance wraps a fresh view of
 * it, and reset asks for the file to be reloaded.
 */
package unnamed;

import android.content.Context;

/** The cloud-updatable ad process config: a process is allowed unless its name is set to 0. */
public final class ProcessConfig {
    static final String FILE = "ad_process.prop";
    private final PropFileStore store;

    private ProcessConfig(PropFileStore store) {
        this.store = store;
    }

    public static ProcessConfig getInstance(Context context) {
        return new ProcessConfig(PropReloadTask.get(context, FILE));
    }

    public static void reset(Context context) {
        PropReloadTask.reload(context, FILE);
    }

    public boolean isAllowed(String processName) {
        // A missing key counts as 1, but only exactly 1 allows, so 0 or 2 both block; a null name
        // is never allowed.
        return processName != null && store.getInt(processName, 1) == 1;
    }
}
