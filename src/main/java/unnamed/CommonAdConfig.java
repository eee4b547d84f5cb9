/*
 * Lazily created singleton ad config read from "r_com_prop.json". Later getInstance calls ignore
 * their context, and a newer file needs reload.
 */
package unnamed;

import android.content.Context;

public class CommonAdConfig extends AdConfig {
    private static CommonAdConfig instance;

    private CommonAdConfig(Context appCtx) {
        super(appCtx, "r_com_prop.json");
    }

    public static CommonAdConfig getInstance(Context appCtx) {
        if (instance == null) {
            synchronized (CommonAdConfig.class) {
                if (instance == null) {
                    instance = new CommonAdConfig(appCtx);
                }
            }
        }
        return instance;
    }
}
