package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.wonderdev.loxo.R;

/** Asks the name of the archive to create in parent; an empty, invalid or taken name is refused in place. */
public final class ZipNameDialog extends FileOpDialog {
    private final FileEntry parent;
    private final EditText input;
    private final Callback callback;

    public interface Callback {
        void onConfirm(FileEntry parent, String zipName);
    }

    public ZipNameDialog(Context context, FileEntry parent, Callback callback) {
        super(context);
        this.parent = parent;
        this.callback = callback;
        setTitle(R.string.filemanager_compression);
        setButtons(0, R.string.cancel, R.string.ok);
        input = addInput(FileHelper.uniqueName(parent.getFile(), "archive.zip"));
    }

    @Override
    public void onClick(View view) {
        if (view == rightButton) {
            String name = input.getText().toString().trim();
            if (name.length() > 0 && !name.toLowerCase().endsWith(".zip")) {
                name += ".zip";
            }
            int error = checkName(parent.getFile(), name);
            if (error != 0) {
                messageView.setText(error);
                return;
            }
            dismiss();
            callback.onConfirm(parent, name);
            return;
        }
        super.onClick(view);
    }
}
