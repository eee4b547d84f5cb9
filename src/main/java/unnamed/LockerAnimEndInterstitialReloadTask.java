/*
 * Binds PropReloadTask to the locker_loading_anim_end_Interstitial.prop file name; the superclass
 * does the rest.
 */
package unnamed;

import android.content.Context;

/** Reloads locker_loading_anim_end_Interstitial.prop when the cloud updates it. */
public final class LockerAnimEndInterstitialReloadTask extends PropReloadTask {
    public LockerAnimEndInterstitialReloadTask(Context context) {
        super(context, "locker_loading_anim_end_Interstitial.prop");
    }
}
