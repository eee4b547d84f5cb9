/*
 * The constructor inflates one fixed layout, finds its views and sends all three buttons to
 * onClick. Subclasses then set the title, the buttons and a content view. A click always dismisses
 * the dialog first and then calls the listener stored for that button.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.wonderdev.loxo.R;

import java.io.File;
import java.util.ArrayList;

/** Base of the file-operation dialogs: title, message, a content slot and up to three buttons. */
public class FileOpDialog extends BaseDialog implements View.OnClickListener {
    public final Context context;
    public final TextView titleView;
    public final TextView messageView;
    public final FrameLayout contentView;
    public final View leftButtonLayout;
    public final Button leftButton;
    public final Button middleButton;
    public final Button rightButton;
    public View.OnClickListener leftClickListener;
    public View.OnClickListener middleClickListener;
    public View.OnClickListener rightClickListener;

    public FileOpDialog(Context context) {
        super(context);
        this.context = context;
        // The layout must contain every id looked up below; a missing one leaves a null field, and
        // the first setOnClickListener on it throws.
        setContentView(R.layout.file_op_dialog);
        titleView = (TextView) findViewById(R.id.dialog_title);
        messageView = (TextView) findViewById(R.id.dialog_message);
        contentView = (FrameLayout) findViewById(R.id.dialog_content);
        leftButtonLayout = findViewById(R.id.dialog_left_layout);
        leftButton = (Button) findViewById(R.id.dialog_left);
        middleButton = (Button) findViewById(R.id.dialog_middle);
        rightButton = (Button) findViewById(R.id.dialog_right);
        leftButton.setOnClickListener(this);
        middleButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    @Override
    public void setTitle(int resId) {
        titleView.setText(resId);
        titleView.setVisibility(View.VISIBLE);
    }

    /** Shows the buttons with these labels; 0 hides one. */
    protected final void setButtons(int left, int middle, int right) {
        // The left label hides or shows its whole layout, while the middle and right buttons are
        // hidden on their own.
        setButton(leftButtonLayout, leftButton, left);
        setButton(middleButton, middleButton, middle);
        setButton(rightButton, rightButton, right);
    }

    private static void setButton(View layout, Button button, int text) {
        // A 0 label hides the view and leaves its previous text in place.
        layout.setVisibility(text == 0 ? View.GONE : View.VISIBLE);
        if (text != 0) {
            button.setText(text);
        }
    }

    protected final EditText addInput(String text) {
        EditText input = new EditText(context);
        input.setSingleLine(true);
        input.setText(text);
        contentView.addView(input);
        return input;
    }

    protected final void addList(ArrayList<FileEntry> files) {
        ListView list = new ListView(context);
        list.setAdapter(new FileResultAdapter(getLayoutInflater(), files));
        // The list goes into the same content slot as addInput, so calling both stacks two
        // children in the FrameLayout.
        contentView.addView(list);
    }

    /** The error text for a new name in dir, or 0 when the name can be used. */
    protected static int checkName(File dir, String name) {
        // The checks run in order: first a blank or whitespace-only name, then a slash, then a
        // clash in dir. For example, a/b gives invalid, and a name already in dir gives exists.
        if (name.trim().length() == 0) {
            return R.string.filemanager_name_empty;
        }
        if (name.contains("/")) {
            return R.string.filemanager_name_invalid;
        }
        return new File(dir, name).exists() ? R.string.filemanager_name_exists : 0;
    }

    @Override
    public void onClick(View view) {
        // The dialog is dismissed before the listener runs, so a listener that opens another
        // dialog does so after this one is gone.
        dismiss();
        View.OnClickListener listener = view == leftButton ? leftClickListener
                : view == middleButton ? middleClickListener : rightClickListener;
        // A button with no listener set only closes the dialog.
        if (listener != null) {
            listener.onClick(view);
        }
    }
}
