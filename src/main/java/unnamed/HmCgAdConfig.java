/*
 * Lazily created singleton over the "hm_cg_gg.prop" property store using double-checked locking;
 * every read goes through the inherited PropFileStore methods.
 */
package unnamed;

import android.content.Context;

public class HmCgAdConfig extends PropFileStore {
    private static HmCgAdConfig instance;

    private HmCgAdConfig(Context context) {
        super(context, "hm_cg_gg.prop");
    }

    public static HmCgAdConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (HmCgAdConfig.class) {
                if (instance == null) {
                    instance = new HmCgAdConfig(context);
                }
            }
        }
        return instance;
    }

    public static void reset(Context context) {
        synchronized (HmCgAdConfig.class) {
            // Replacing the instance makes later getInstance calls use a newly built store, while
            // earlier references are unaffected.
            instance = new HmCgAdConfig(context);
        }
    }
}
