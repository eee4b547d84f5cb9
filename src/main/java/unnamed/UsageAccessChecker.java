/*
 * Asks AppOpsManager about this app's own uid and package; only MODE_ALLOWED counts, so a default,
 * ignored or errored mode, or a missing service, reads as no access.
 */
package unnamed;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Process;

/** Whether the user let the app read usage stats. */
public final class UsageAccessChecker {
    public static boolean hasUsageAccess(Context context) {
        AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        return ops != null && ops.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(),
                context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
    }
}
