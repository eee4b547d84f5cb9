/*
 * Lazily created singleton backed by PropFileStore over "analyze_ad.prop". The first caller's
 * context creates it and later contexts are ignored, and its context field holds the application
 * context.
 */
package unnamed;

import android.content.Context;

/** Settings of the interstitial shown around the storage analysis ("analyze_ad.prop" plus remote values). */
public final class AnalyzeAdConfig extends PropFileStore {
    private static AnalyzeAdConfig instance;
    public final Context context;
    public final RemoteConfig remoteConfig = new RemoteConfig();

    private AnalyzeAdConfig(Context context) {
        super(context, "analyze_ad.prop");
        this.context = context.getApplicationContext();
    }

    public static synchronized AnalyzeAdConfig getInstance(Context context) {
        if (instance == null) {
            instance = new AnalyzeAdConfig(context);
        }
        return instance;
    }

    public boolean isEnabled() {
        // Enabled unless "aia.enable" is 0 or negative. A missing key defaults to 1, so the ad is
        // enabled.
        return getInt("aia.enable", 1) > 0;
    }
}
