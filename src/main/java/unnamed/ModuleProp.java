/*
 * reset asks PropReloadTask to reload the notify_clean_ads.prop file for the given context.
 */
package unnamed;

import android.content.Context;

/** The cloud-updatable notify_clean_ads.prop. */
public final class ModuleProp {
    public static void reset(Context context) {
        PropReloadTask.reload(context, "notify_clean_ads.prop");
    }
}
