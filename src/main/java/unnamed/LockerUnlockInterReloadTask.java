/*
 * Binds PropReloadTask to locker_unlock_inter.prop; the superclass does all the loading.
 */
package unnamed;

import android.content.Context;

/** Reloads locker_unlock_inter.prop when the cloud updates it. */
public final class LockerUnlockInterReloadTask extends PropReloadTask {
    public LockerUnlockInterReloadTask(Context context) {
        super(context, "locker_unlock_inter.prop");
    }
}
