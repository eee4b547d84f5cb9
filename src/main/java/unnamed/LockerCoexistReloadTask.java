/*
 * Binds PropReloadTask to the locker_coexist.prop file; the superclass handles the work.
 */
package unnamed;

import android.content.Context;

/** Reloads locker_coexist.prop when the cloud updates it. */
public final class LockerCoexistReloadTask extends PropReloadTask {
    public LockerCoexistReloadTask(Context context) {
        super(context, "locker_coexist.prop");
    }
}
