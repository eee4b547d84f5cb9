/*
 * Only supplies the wglobal.prop file name; all behaviour comes from PropReloadTask.
 */
package unnamed;

import android.content.Context;

/** Reloads wglobal.prop when the cloud updates it. */
public final class WGlobalReloadTask extends PropReloadTask {
    public WGlobalReloadTask(Context context) {
        super(context, "wglobal.prop");
    }
}
