package unnamed;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Answers update checks. No update server is reachable from here, so the answer is always that
 * this version is the latest; it is broadcast as action_update_result and shown as a toast.
 */
public final class UpdateManager {
    public static UpdateManager instance;
    final Context context;

    public UpdateManager(Context context) {
        this.context = context;
    }

    public void check() {
        LocalBroadcastManager.getInstance(context).sendBroadcast(
                new Intent("com.belvoto.intent.action_update_result").putExtra("has_update", false));
        ViewUtils.toastResource(context, R.string.update_latest_version);
    }
}
