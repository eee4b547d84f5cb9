/*
 * Per-load state that AdLoader2 creates and its loader callbacks update. loading makes later
 * failure reports no-ops, and cancelled silences the listener.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * One running load of an ad list loader: its pending source requests (ids under tag) and the
 * listener that gets the result.
 */
public class AdLoadTask {
    public boolean loading;
    public boolean cancelled;
    public int pendingCount;
    public String tag;
    public final List<String> requestIds = new ArrayList<>();
    public AdListListener listener;

    /** Ends the load without ads; source is the index of the request that failed. */
    public void onLoadFailed(int source, AdError error) {
        // Clearing loading here makes any later failure callback of the same task do nothing in
        // AdLoader2.
        loading = false;
        pendingCount = 0;
        if (listener != null && !cancelled) {
            listener.onAdsFailed();
        }
    }
}
