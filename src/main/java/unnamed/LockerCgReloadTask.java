/*
 * Binds PropReloadTask to locker_cg.prop; the superclass does the work.
 */
package unnamed;

import android.content.Context;

/** Reloads locker_cg.prop when the cloud updates it. */
public final class LockerCgReloadTask extends PropReloadTask {
    public LockerCgReloadTask(Context context) {
        super(context, "locker_cg.prop");
    }
}
