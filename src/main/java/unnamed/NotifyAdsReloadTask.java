/*
 * Runs on demand to rebuild the notification ad config, passing the stored context to
 * NotifyAdConfig.reset whenever the task executes.
 */
package unnamed;

import android.content.Context;

/** Reloads the notification ad config when the cloud updates notify_ads.prop. */
public final class NotifyAdsReloadTask implements Runnable {
    final Context context;

    public NotifyAdsReloadTask(SdkState state, Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        NotifyAdConfig.reset(context);
    }
}
