/*
 * Reloads the cloud-updatable notify_boost_ads.prop through PropReloadTask each time reset is
 * called.
 */
package unnamed;

import android.content.Context;

/** The cloud-updatable notify_boost_ads.prop. */
public final class ServiceProp {
    public static void reset(Context context) {
        PropReloadTask.reload(context, "notify_boost_ads.prop");
    }
}
