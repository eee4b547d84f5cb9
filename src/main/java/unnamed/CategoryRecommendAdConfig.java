/*
 * Lazily created singleton ad config read from "r_com_ca_prop.json". Only the first getInstance
 * call's context loads the file, so picking up a newer file needs an explicit reload.
 */
package unnamed;

import android.content.Context;

public class CategoryRecommendAdConfig extends AdConfig {
    private static CategoryRecommendAdConfig instance;

    private CategoryRecommendAdConfig(Context appCtx) {
        super(appCtx, "r_com_ca_prop.json");
    }

    public static CategoryRecommendAdConfig getInstance(Context appCtx) {
        if (instance == null) {
            synchronized (CategoryRecommendAdConfig.class) {
                if (instance == null) {
                    instance = new CategoryRecommendAdConfig(appCtx);
                }
            }
        }
        return instance;
    }
}
