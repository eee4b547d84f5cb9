/*
 * Singleton made on first use and bound to the application context. Its reload forces a fresh read
 * of scene_unlock_ad.prop into PropReloadTask's cache, replacing the earlier store.
 */
package unnamed;

import android.content.Context;

/** Scene ad config (scene_unlock_ad.prop), reloaded on a remote update. */
public final class SceneAdConfig {
    private static SceneAdConfig instance;
    final Context context;

    private SceneAdConfig(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized SceneAdConfig getInstance(Context context) {
        if (instance == null) {
            instance = new SceneAdConfig(context);
        }
        return instance;
    }

    public void reload() {
        PropReloadTask.reload(context, "scene_unlock_ad.prop");
    }
}
