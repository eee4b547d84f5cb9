/*
 * Singleton store of timing values for scanning and cleaning. Each getter reads a local default
 * from its property file and lets RemoteConfig override it by key. A zero or negative result falls
 * back to a fixed constant. Creation and reset use the same locking as the other property stores.
 */
package unnamed;

import android.content.Context;

public class CleanTimePrefs extends PropFileStore {
    private static CleanTimePrefs instance;
    private RemoteConfig valueResolver;
    private Context context;

    public static CleanTimePrefs getInstance(Context context) {
        if (instance == null) {
            synchronized (CleanTimePrefs.class) {
                if (instance == null) {
                    instance = new CleanTimePrefs(context);
                }
            }
        }
        return instance;
    }

    private CleanTimePrefs(Context context) {
        super(context, "disk_clean_time_interval.prop");
        this.context = context;
        this.valueResolver = new RemoteConfig();
    }

    public static void resetInstance(Context appContext) {
        synchronized (CleanTimePrefs.class) {
            instance = new CleanTimePrefs(appContext);
        }
    }

    public final long getCleanAnimMinMillis() {
        long defaultValue = getLong("cleanup.clean.anim.min.millis", 3000L);
        long v = this.valueResolver.getValue(this.context, "GHi3Jwj", defaultValue);
        // A remote value of 0 or -1 yields 3000 ms, while a positive value such as 5000 is
        // returned unchanged.
        return (v > 0L) ? v : 3000L;
    }

    public final long getAnalyzeMaxMillis() {
        long defaultValue = getLong("disk.analyze.max.time.millis", 35000L);
        long v = this.valueResolver.getValue(this.context, "nD9iIL", defaultValue);
        // Used by CleanScanManager as the maximum scan time, with 35 s as the fallback.
        return (v > 0L) ? v : 35000L;
    }
}
