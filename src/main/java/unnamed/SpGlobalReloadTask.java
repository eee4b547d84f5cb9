/*
 * A PropReloadTask tied to one fixed file name; the constructor only passes the context and that
 * name up.
 */
package unnamed;

import android.content.Context;

/** Reloads s_p_global.prop when the cloud updates it. */
public final class SpGlobalReloadTask extends PropReloadTask {
    public SpGlobalReloadTask(Context context) {
        super(context, "s_p_global.prop");
    }
}
