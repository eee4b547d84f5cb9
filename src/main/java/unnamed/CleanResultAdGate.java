/*
 * Singleton gate for the clean-result recommendation ad. It takes its limits from
 * CleanResultAdConfig and reads its counters under its own two preference keys.
 */
package unnamed;

import android.content.Context;

public class CleanResultAdGate extends AdShowGate {
    private static CleanResultAdGate instance;

    private CleanResultAdGate() {

    }

    public static CleanResultAdGate getInstance() {
        if (instance == null) {
            synchronized (CleanResultAdGate.class) {
                if (instance == null) {
                    instance = new CleanResultAdGate();
                }
            }
        }
        return instance;
    }

    @Override
    protected final AdConfig getConfig(Context appCtx) {
        return CleanResultAdConfig.getInstance(appCtx);
    }

    @Override
    protected final String getTodayShownKey() {
        // Kept distinct from other gates' keys so each placement counts its shows separately.
        return "sp_key_clean_result_recommend_ad_today_shown_time";
    }

    @Override
    protected final String getLastShownKey() {
        return "sp_key_clean_result_recommend_ad_last_shown_time";
    }
}
