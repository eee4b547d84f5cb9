/*
 * show reports with its boolean whether it showed; both methods are null-safe.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;

/** Shows a dialog only when its screen is still alive, and dismisses only a showing one. */
public final class DialogManager2 {
    public static boolean show(Dialog dialog) {
        if (dialog == null || dialog.isShowing()) {
            return false;
        }
        Context context = dialog.getContext();
        // Dialog contexts are often wrappers such as ContextThemeWrapper around the Activity, so
        // base contexts are unwrapped until an Activity or a non-wrapper is reached; with no
        // Activity the dialog is still shown.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return false;
        }
        dialog.show();
        return true;
    }

    public static void dismiss(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
