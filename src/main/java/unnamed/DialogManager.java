/*
 * Keeps one shared TimelineDialog. show dismisses any earlier dialog and creates a new one.
 * showWithListener does nothing until show has run, then attaches the dismiss listener, sets
 * cancelability and displays the dialog.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

public final class DialogManager {

    private static TimelineDialog dialog;

    public static void show(Context context) {
        if (dialog != null) {
            DialogManager2.dismiss(dialog);
        }
        dialog = new TimelineDialog(context);
        DialogManager2.show(dialog);
    }

    public static void showWithListener(boolean show, DialogInterface.OnDismissListener listener) {
        if (dialog == null) return;
        dialog.setOnDismissListener(listener);
        dialog.visible = true;
        dialog.cancelable = show;
        dialog.display();
    }
}
