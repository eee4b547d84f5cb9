/*
 * Asks the prop reload task to reload call_show.prop for this context.
 */
package unnamed;

import android.content.Context;

/** The cloud-updatable call_show.prop. */
public final class FeatureProp {
    public static void reset(Context context) {
        PropReloadTask.reload(context, "call_show.prop");
    }
}
