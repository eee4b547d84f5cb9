/*
 * Reload task bound to the file notify_clean_ads.prop; the PropReloadTask base it extends does all
 * the reloading.
 */
package unnamed;

import android.content.Context;

/** Reloads notify_clean_ads.prop when the cloud updates it. */
public final class NotifyCleanAdsReloadTask extends PropReloadTask {
    public NotifyCleanAdsReloadTask(SdkState state, Context context) {
        super(context, "notify_clean_ads.prop");
    }
}
