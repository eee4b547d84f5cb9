/*
 * Adds FLAG_ACTIVITY_NEW_TASK to any non-null intent, whatever the context, so it can start
 * outside an activity task.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

/** Prepares intents started from the application context: they need a new task. */
public final class ActivityInterceptor {
    public static void intercept(Context context, Intent intent) {
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
    }
}
