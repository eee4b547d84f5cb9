/*
 * untrack ignores null and clears both the cancel and dismiss listeners of the given dialog.
 */
package unnamed;

import android.app.Dialog;

/** Lets a dismissed dialog go: drops its listeners so it no longer holds its screen. */
public final class DialogTracker {
    public static void untrack(Dialog dialog) {
        if (dialog != null) {
            dialog.setOnCancelListener(null);
            dialog.setOnDismissListener(null);
        }
    }
}
