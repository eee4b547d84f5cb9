/*
 * Process-wide static holders for a context and a config that other code assigns and reads.
 */
package unnamed;

import android.content.Context;

/** Global state of the interstitial ad SDK. */
public final class InterstitialSdk {
    public static Context context;
    public static InterstitialConfig config;
}
