/*
 * Starts an intent from any context and adds a new task only when the context is not an activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/** Starts an activity from any context; a failed start is ignored. */
public final class ActivityLauncher {
    public static void launch(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Any exception from startActivity is swallowed, so callers never see it.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }
}
