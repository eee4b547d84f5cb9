/*
 * reset asks PropReloadTask to reload the named prop file with the given context.
 */
package unnamed;

import android.content.Context;

/** The cloud-updatable uninstall_cleaner_ads.prop. */
public final class BaseProp {
    public static void reset(Context context) {
        PropReloadTask.reload(context, "uninstall_cleaner_ads.prop");
    }
}
