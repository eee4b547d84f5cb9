/*
 * Static way to force a fresh read of scene_unlock_ad.prop into PropReloadTask's cache.
 */
package unnamed;

import android.content.Context;

/** The cloud-updatable scene_unlock_ad.prop. */
public final class SceneUnlockAdProp {
    public static void reset(Context context) {
        PropReloadTask.reload(context, "scene_unlock_ad.prop");
    }
}
