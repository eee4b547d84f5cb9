/*
 * Binds PropReloadTask to locker_loading_result_Interstitial.prop; reading and reloading come from
 * the superclass.
 */
package unnamed;

import android.content.Context;

/** Reloads locker_loading_result_Interstitial.prop when the cloud updates it. */
public final class LockerResultInterstitialReloadTask extends PropReloadTask {
    public LockerResultInterstitialReloadTask(Context context) {
        super(context, "locker_loading_result_Interstitial.prop");
    }
}
