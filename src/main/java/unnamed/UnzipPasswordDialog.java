/*
 * Shows the archive's file name with a masked text input and passes the typed password to the
 * callback when the right button is pressed.
 */
package unnamed;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.wonderdev.loxo.R;

/** Asks the password of an encrypted archive; an empty one is refused in place. */
public final class UnzipPasswordDialog extends FileOpDialog {
    private final EditText input;
    private final Callback callback;

    public interface Callback {
        void onPassword(String password);
    }

    public UnzipPasswordDialog(Context context, String path, Callback callback) {
        super(context);
        this.callback = callback;
        setTitle(R.string.unzip_password_title);
        messageView.setText(new java.io.File(path).getName());
        setButtons(0, R.string.cancel, R.string.ok);
        input = addInput("");
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    @Override
    public void onClick(View view) {
        if (view == rightButton) {
            String password = input.getText().toString();
            // An empty password keeps the dialog open and replaces the file name with the
            // empty-password message.
            if (password.length() == 0) {
                messageView.setText(R.string.unzip_password_empty);
                return;
            }
            // The dialog is dismissed before the callback runs. Every button other than the right
            // one falls through to FileOpDialog's handling.
            dismiss();
            callback.onPassword(password);
            return;
        }
        super.onClick(view);
    }
}
