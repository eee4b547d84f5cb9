/*
 * Passes disk_clean.prop to PropReloadTask.reload and holds no state of its own.
 */
package unnamed;

import android.content.Context;

/** The cloud-updatable disk_clean.prop. */
public final class PolicyProp {
    public static void reset(Context context) {
        PropReloadTask.reload(context, "disk_clean.prop");
    }
}
