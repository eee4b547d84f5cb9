/*
 * A PropReloadTask bound to s_l_global.prop; reload behaviour comes entirely from the superclass.
 */
package unnamed;

import android.content.Context;

/** Reloads s_l_global.prop when the cloud updates it. */
public final class SlGlobalReloadTask extends PropReloadTask {
    public SlGlobalReloadTask(Context context) {
        super(context, "s_l_global.prop");
    }
}
