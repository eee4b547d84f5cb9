/*
 * Singleton gate for the category recommendation ad. It takes its limits from
 * CategoryRecommendAdConfig and its daily count and last-shown time from its own two preference
 * keys.
 */
package unnamed;

import android.content.Context;

public class CategoryRecommendAdGate extends AdShowGate {
    private static CategoryRecommendAdGate instance;

    private CategoryRecommendAdGate() {

    }

    public static CategoryRecommendAdGate getInstance() {
        if (instance == null) {
            synchronized (CategoryRecommendAdGate.class) {
                if (instance == null) {
                    instance = new CategoryRecommendAdGate();
                }
            }
        }
        return instance;
    }

    @Override
    protected final AdConfig getConfig(Context appCtx) {
        return CategoryRecommendAdConfig.getInstance(appCtx);
    }

    @Override
    protected final String getTodayShownKey() {
        // These keys must stay distinct from other gates' keys so that each placement keeps
        // separate counters.
        return "sp_key_category_recommend_ad_today_shown_time";
    }

    @Override
    protected final String getLastShownKey() {
        return "sp_key_category_recommend_ad_last_shown_time";
    }
}
