package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.wonderdev.loxo.R;

import java.util.ArrayList;

/** Asks the name of a new folder in parent; an empty, invalid or taken name is refused in place. */
public final class NewFolderDialog extends FileOpDialog {
    private final FileEntry parent;
    private final EditText input;
    private final OnNewFolderListener listener;

    public interface OnNewFolderListener {
        void onCreate(FileEntry folder);
    }

    public NewFolderDialog(Context context, FileEntry parent, ArrayList<FileEntry> items, OnNewFolderListener listener) {
        super(context);
        this.parent = parent;
        this.listener = listener;
        setTitle(R.string.filemanager_new_folder);
        setButtons(0, R.string.cancel, R.string.ok);
        input = addInput(FileHelper.uniqueName(parent.getFile(), context.getString(R.string.filemanager_new_folder)));
    }

    @Override
    public void onClick(View view) {
        if (view == rightButton) {
            String name = input.getText().toString();
            int error = checkName(parent.getFile(), name);
            if (error != 0) {
                messageView.setText(error);
                return;
            }
            dismiss();
            listener.onCreate(new LocalFile(context, parent, name));
            return;
        }
        super.onClick(view);
    }
}
