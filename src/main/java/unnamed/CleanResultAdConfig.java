/*
 * Lazily created singleton ad config read from "r_clean_result_prop.json". Only the first
 * getInstance call's context loads the file; later changes need reload.
 */
package unnamed;

import android.content.Context;

public class CleanResultAdConfig extends AdConfig {
    private static CleanResultAdConfig instance;

    private CleanResultAdConfig(Context appCtx) {
        super(appCtx, "r_clean_result_prop.json");
    }

    public static CleanResultAdConfig getInstance(Context appCtx) {
        if (instance == null) {
            synchronized (CleanResultAdConfig.class) {
                if (instance == null) {
                    instance = new CleanResultAdConfig(appCtx);
                }
            }
        }
        return instance;
    }
}
