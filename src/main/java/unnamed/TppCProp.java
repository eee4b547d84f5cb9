/*
 * reset reloads t_p_p_c.prop through PropReloadTask.reload with the caller's context.
 */
package unnamed;

import android.content.Context;

/** The cloud-updatable t_p_p_c.prop. */
public final class TppCProp {
    public static void reset(Context context) {
        PropReloadTask.reload(context, "t_p_p_c.prop");
    }
}
