/*
 * Gives the loaded store of the cloud-updatable xal_config.prop and reloads it, both through
 * PropReloadTask.
 */
package unnamed;

import android.content.Context;

/** The cloud-updatable xal_config.prop. */
public final class SharedPrefs {
    public static PropFileStore getPrefs(Context context) {
        return PropReloadTask.get(context, "xal_config.prop");
    }

    public static void reset(Context context) {
        PropReloadTask.reload(context, "xal_config.prop");
    }
}
