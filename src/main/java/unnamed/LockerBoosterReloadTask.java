/*
 * Binds PropReloadTask to locker_loading_booster.prop; all other behaviour is the superclass's.
 */
package unnamed;

import android.content.Context;

/** Reloads locker_loading_booster.prop when the cloud updates it. */
public final class LockerBoosterReloadTask extends PropReloadTask {
    public LockerBoosterReloadTask(Context context) {
        super(context, "locker_loading_booster.prop");
    }
}
