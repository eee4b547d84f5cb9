/*
 * Reloads the cloud-updatable scene_unlock_param.prop through PropReloadTask each time reset is
 * called.
 */
package unnamed;

import android.content.Context;

/** The cloud-updatable scene_unlock_param.prop. */
public final class SceneUnlockParamProp {
    public static void reset(Context context) {
        PropReloadTask.reload(context, "scene_unlock_param.prop");
    }
}
