/*
 * Forwards events to UsageReporter, either by id with a bundle from the caller or as a bundle of
 * category, action and sub-action.
 */
package unnamed;

import android.os.Bundle;

/** Sends notification events to the usage report. */
public final class ReportBridge {
    public static void report(int id, Bundle data) {
        UsageReporter.report(id, data);
    }

    public static void reportEvent(String category, String action, String subAction) {
        Bundle b = new Bundle();
        // The keys carry the _s suffix, which is the form in which UsageReporter receives them.
        b.putString("category_s", category);
        b.putString("action_s", action);
        b.putString("sub_action_s", subAction);
        UsageReporter.report(b);
    }
}
