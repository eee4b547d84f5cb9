/*
 * Runs one update check through the update SDK on the calling thread. It sends the boolean result
 * to in-app receivers as a local broadcast with the has_update extra, and shows a toast only when
 * the check finds nothing new.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.hb.HummingBird;

/**
 * Answers update checks through the update SDK; the answer is broadcast as action_update_result,
 * and a latest version is shown as a toast.
 */
public final class UpdateManager {
    public static UpdateManager instance;
    final Context context;

    public UpdateManager(Context context) {
        this.context = context;
    }

    public void check() {
        boolean hasUpdate = HummingBird.get().checkUpdate(context, true);
        LocalBroadcastManager.getInstance(context).sendBroadcast(
                new Intent("com.belvoto.intent.action_update_result").putExtra("has_update", hasUpdate));
        // A found update gets no toast here; the broadcast is its only signal.
        if (!hasUpdate) {
            ViewUtils.toastResource(context, R.string.update_latest_version);
        }
    }
}
