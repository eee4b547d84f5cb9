// Stand-in for the ad SDK's campaign launcher: there is no ad, so the screen is told at once that
// the ad has finished.
package unnamed;

import android.content.Context;

public final class UnionAdLauncher {
    public static void launch(Context context, UnionAdCampaign campaign, AdCloseListener listener) {
        listener.onAdFinished();
    }

    public static void cancel(Context context) {
    }
}
