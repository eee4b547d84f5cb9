/*
 * Decides whether the storage-analysis screen may be shown now. Defaults come from the local prop
 * file "lc_cus_ana.prop" through PropFileStore, and RemoteConfig values override each one.
 * shouldShow checks, in order, an enabled flag, a daily count cap and a minimum interval. On
 * passing, it records the show itself, so every true result counts against the limits.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;

import com.belvoto.transfer.TheApplication;

@SuppressLint("LongLogTag")
public class StorageAnalysisGate extends PropFileStore {
    private static StorageAnalysisGate instance;
    public Context appContext;
    public RemoteConfig configReader;

    private StorageAnalysisGate(Context appCtx) {
        super(appCtx, "lc_cus_ana.prop");
        this.appContext = appCtx.getApplicationContext();
        configReader = new RemoteConfig();
    }

    public static StorageAnalysisGate getInstance(Context appCtx) {
        if (instance == null) {
            synchronized (StorageAnalysisGate.class) {
                if (instance == null) {
                    instance = new StorageAnalysisGate(appCtx);
                }
            }
        }
        return instance;
    }

    public static void reset(Context appCtx) {
        synchronized (StorageAnalysisGate.class) {
            instance = new StorageAnalysisGate(appCtx);
        }
    }

    public final boolean shouldShow() {
        // Any value other than 1 disables the screen; the local default is 1.
        int defaultEnable = getInt("lo.st.an.eab", 1);
        int online = configReader.getValue(appContext, "ja2zeWa", defaultEnable);
        if (online != 1)
            return false;

        int shownTimes = PrefsUtil.getTodayCount(appContext, "LOCKER_STORAGE_ANALYSIS_SHOWN_TIME_TODAY");
        // The default cap is 7200 shows a day, and a negative cap is clamped to 0.
        int defaultTimes = getInt("lo.st.an.max.time", 7200);
        int maxTimes = configReader.getValue(appContext, "IYVTZv", defaultTimes);
        if (maxTimes < 0)
            maxTimes = 0;
        if (shownTimes >= maxTimes)
            return false;

        long defaultInterval = getLong("lo.st.an.interval", 1);
        long interval = configReader.getValue(appContext, "NH2gOKW", defaultInterval);
        if (interval < 0)
            interval = 0;
        // Converts seconds to milliseconds: the default of 1 gives 1000 ms, so a call 500 ms after
        // the last show returns false.
        interval *= 1000;

        long lastShown = PrefsUtil.getLong(appContext, "LOCKER_STORAGE_ANALYSIS_LAST_SHOWN_TIME");
        // Taking the absolute difference means a last time in the future, as after a clock change,
        // also blocks until it is one interval away.
        long diff = Math.abs(System.currentTimeMillis() - lastShown);
        if (diff < interval)
            return false;

        // Recording here ties counting to the check, so callers should call shouldShow only when
        // they will actually show the screen.
        PrefsUtil.recordShown(TheApplication.appContext,
                "LOCKER_STORAGE_ANALYSIS_SHOWN_TIME_TODAY",
                "LOCKER_STORAGE_ANALYSIS_LAST_SHOWN_TIME");
        return true;
    }
}
