/*
 * A dialog built in code: a single-line field prefilled with the current name, a Save button and a
 * sign-in button, with both buttons routed to onClick. Save trims the text and, if anything
 * remains, hands it to the listener and closes. The other button asks the listener for the login
 * and closes.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.wonderdev.loxo.R;

/** Edits the nickname; Save hands a non-empty name to the listener, Sign in asks for the login. */
public final class NameEditDialog extends Dialog implements View.OnClickListener {
    public interface Listener {
        void onNameSaved(String name);

        void onLoginRequested();
    }

    private final Listener listener;
    private final EditText input;
    private final Button saveButton;

    public NameEditDialog(Context context, String name, Listener listener) {
        super(context);
        this.listener = listener;
        setTitle(R.string.edit_nickname);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        input = new EditText(context);
        input.setSingleLine();
        input.setText(name);
        layout.addView(input);
        saveButton = new Button(context);
        saveButton.setText(R.string.save);
        // Both buttons share this listener. onClick tells them apart by comparing the view with
        // saveButton, so any other view counts as sign-in.
        saveButton.setOnClickListener(this);
        layout.addView(saveButton);
        Button signIn = new Button(context);
        signIn.setText(R.string.sign);
        signIn.setOnClickListener(this);
        layout.addView(signIn);
        setContentView(layout);
    }

    @Override
    public void onClick(View v) {
        if (v == saveButton) {
            String name = input.getText().toString().trim();
            // An empty or blank entry returns before dismiss, so the dialog stays open with no
            // message. For example, "  Ann " saves "Ann".
            if (TextUtils.isEmpty(name)) {
                return;
            }
            listener.onNameSaved(name);
        } else {
            listener.onLoginRequested();
        }
        // dismiss runs after the callback, so the listener acts while the dialog is still showing.
        dismiss();
    }
}
