/*
 * A PropReloadTask fixed to call_show.prop; only the context is passed to the superclass.
 */
package unnamed;

import android.content.Context;

/** Reloads call_show.prop when the cloud updates it. */
public final class CallShowReloadTask extends PropReloadTask {
    public CallShowReloadTask(SdkState state, Context context) {
        super(context, "call_show.prop");
    }
}
