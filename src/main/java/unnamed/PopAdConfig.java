/*
 * Singleton over the "p_a_p.prop" property store, plus a static helper that returns the shortest
 * length among the string arrays passed to it.
 */
package unnamed;

import android.content.Context;

public class PopAdConfig extends PropFileStore {
    private static PopAdConfig instance;

    private PopAdConfig(Context context) {
        super(context, "p_a_p.prop");
    }

    public static PopAdConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (PopAdConfig.class) {
                if (instance == null) {
                    instance = new PopAdConfig(context);
                }
            }
        }
        return instance;
    }

    public static void reset(Context context) {
        synchronized (PopAdConfig.class) {
            instance = new PopAdConfig(context);
        }
    }

    /**
     * Checks exactly the first four arrays, so callers must pass at least four non-null arrays,
     * and any after the fourth are ignored. For example, lengths 3, 1, 4 and 2 give 1.
     */
    public static int getMinLength(String[]... arrays) {
        int minLength = 0;
        for (int i = 0; i < 4; i++) {
            if (i == 0) {
                // Seeds the minimum from the first array so the comparisons start from a real
                // length.
                minLength = arrays[i].length;
            }
            if (arrays[i].length < minLength) {
                minLength = arrays[i].length;
            }
        }
        return minLength;
    }
}
