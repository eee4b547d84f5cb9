/*
 * Lazily created singleton that reloads popup_scene.prop through PropReloadTask.
 */
package unnamed;

import android.content.Context;

/** Popup scene config (popup_scene.prop), reloaded on a remote update. */
public final class PopupSceneConfig {
    private static PopupSceneConfig instance;
    final Context context;

    private PopupSceneConfig(Context context) {
        // Keeps the application context, so the process-wide singleton never holds on to an
        // activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized PopupSceneConfig getInstance(Context context) {
        if (instance == null) {
            instance = new PopupSceneConfig(context);
        }
        return instance;
    }

    public void reload() {
        PropReloadTask.reload(context, "popup_scene.prop");
    }
}
