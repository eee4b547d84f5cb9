/*
 * A PropReloadTask bound to se_cd.prop; all reload behaviour comes from the superclass.
 */
package unnamed;

import android.content.Context;

/** Reloads se_cd.prop when the cloud updates it. */
public final class SeCdReloadTask extends PropReloadTask {
    public SeCdReloadTask(Context context) {
        super(context, "se_cd.prop");
    }
}
