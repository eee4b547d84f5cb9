/*
 * The shared flow of the name dialogs. The constructor adds Cancel and OK buttons and an input
 * prefilled with a suggested name, through FileOpDialog. On OK, the typed text goes through toName
 * and then checkName against dir. A nonzero result is a string resource shown in messageView, and
 * the dialog stays open; zero dismisses it and calls onName.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.wonderdev.loxo.R;

import java.io.File;

/** Base of the dialogs that ask a name in a folder; OK refuses an empty, invalid or taken name in place. */
abstract class NameInputDialog extends FileOpDialog {
    private final File dir;
    private final EditText input;

    NameInputDialog(Context context, int title, File dir, String name) {
        super(context);
        this.dir = dir;
        setTitle(title);
        setButtons(0, R.string.cancel, R.string.ok);
        input = addInput(name);
    }

    /** The name to check and use for what was typed. */
    String toName(String typed) {
        return typed;
    }

    abstract void onName(String name);

    @Override
    public void onClick(View view) {
        if (view == rightButton) {
            String name = toName(input.getText().toString());
            int error = checkName(dir, name);
            if (error != 0) {
                messageView.setText(error);
                return;
            }
            // The dialog is dismissed first, so onName runs with it already closed.
            dismiss();
            onName(name);
            return;
        }
        // Other buttons, such as Cancel, get the base class's handling.
        super.onClick(view);
    }
}
