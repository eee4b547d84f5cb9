/*
 * reset asks PropReloadTask to reload analyze_i.prop for the given context.
 */
package unnamed;

import android.content.Context;

/** The cloud-updatable analyze_i.prop. */
public final class DisplayProp {
    public static void reset(Context context) {
        PropReloadTask.reload(context, "analyze_i.prop");
    }
}
