/*
 * Starts an activity for a bare action intent.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

/** Starts a screen by its intent action; does nothing when no screen handles it. */
public final class IntentUtils {
    public static void startAction(Context context, String action) {
        try {
            // Any exception from startActivity, such as having no matching activity, is caught and
            // dropped.
            context.startActivity(new Intent(action));
        } catch (Exception e) {
        }
    }
}
