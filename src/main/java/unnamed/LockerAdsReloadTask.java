/*
 * Binds PropReloadTask to the locker_ads.prop file; everything else comes from the superclass.
 */
package unnamed;

import android.content.Context;

/** Reloads locker_ads.prop when the cloud updates it. */
public final class LockerAdsReloadTask extends PropReloadTask {
    public LockerAdsReloadTask(Context context) {
        super(context, "locker_ads.prop");
    }
}
