/*
 * Binds PropReloadTask to the locker_param.prop file; the superclass does the rest.
 */
package unnamed;

import android.content.Context;

/** Reloads locker_param.prop when the cloud updates it. */
public final class LockerParamReloadTask extends PropReloadTask {
    public LockerParamReloadTask(Context context) {
        super(context, "locker_param.prop");
    }
}
