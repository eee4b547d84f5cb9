/*
 * A lazily created singleton over one prop file that exposes a single setting.
 */
package unnamed;

import android.content.Context;

/** Settings of the Stark Facebook helper, from fb_gl_fm.prop. */
public final class FbHelperConfig extends PropFileStore {
    private static FbHelperConfig instance;

    private FbHelperConfig(Context context) {
        super(context, "fb_gl_fm.prop");
    }

    public static synchronized FbHelperConfig getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context, so the singleton does not hold on to whichever
            // activity asked first.
            instance = new FbHelperConfig(context.getApplicationContext());
        }
        return instance;
    }

    /** Comma-separated package names. */
    public String getProtectedPackages() {
        return get("c.fb.hp.pkgs", "");
    }
}
