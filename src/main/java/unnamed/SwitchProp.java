/*
 * reset reloads recommend_vp.prop through PropReloadTask.reload with the caller's context.
 */
package unnamed;

import android.content.Context;

/** The cloud-updatable recommend_vp.prop. */
public final class SwitchProp {
    public static void reset(Context context) {
        PropReloadTask.reload(context, "recommend_vp.prop");
    }
}
