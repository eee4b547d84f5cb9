/*
 * Decides whether a recommended ad may be shown now. Subclasses supply the config and two
 * preference keys, and getCachedAd applies the config's daily cap and minimum interval before
 * asking the config to pick an ad in mode 1. The gate only reads these counters and never writes
 * them.
 */
package unnamed;

import android.content.Context;

import com.belvoto.transfer.TheApplication;

public abstract class AdShowGate {
    private final int mode;
    private final String lastShownKey;
    private final String todayShownKey;
    private boolean loading;

    /**
     * The key getters run during construction, so a subclass must return them without relying on
     * its own fields; every subclass shown returns constants.
     */
    protected AdShowGate() {
        this.mode = 1;
        lastShownKey = getLastShownKey();
        todayShownKey = getTodayShownKey();
    }

    protected abstract AdConfig getConfig(Context context);

    protected abstract String getTodayShownKey();

    protected abstract String getLastShownKey();

    public final RecommendedAdBean getCachedAd() {
        // Reentry guard: a call that arrives while another is running gets null, and every exit
        // path resets the flag.
        if (loading) return null;
        loading = true;
        Context appCtx = TheApplication.appContext;
        AdConfig config = getConfig(appCtx);
        if (config == null) {
            loading = false;
            return null;
        }

        long curr = System.currentTimeMillis();

        // daily limit reached
        int times = PrefsUtil.getTodayCount(appCtx, todayShownKey);
        if (times >= config.maxTimesPerDay) {
            loading = false;
            return null;
        }

        // shown again too soon
        long interval = config.interval * 1000;
        long lastTime = PrefsUtil.getLong(appCtx, lastShownKey);
        // Example: an interval of 3600 s gives 3,600,000 ms, and a show 10 minutes earlier leaves
        // a gap of 600,000 ms, so null is returned. A last time in the future makes the gap
        // negative and does not block.
        if ((curr - lastTime) > 0 && (curr - lastTime) < interval) {
            loading = false;
            return null;
        }

        loading = false;
        return config.pickAd(mode);
    }
}
