/*
 * A PropReloadTask fixed to clearance_pl.prop; only the context is passed to the superclass.
 */
package unnamed;

import android.content.Context;

/** Reloads clearance_pl.prop when the cloud updates it. */
public final class ClearanceReloadTask extends PropReloadTask {
    public ClearanceReloadTask(SdkState state, Context context) {
        super(context, "clearance_pl.prop");
    }
}
