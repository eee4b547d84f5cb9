package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.wonderdev.loxo.R;

import java.util.ArrayList;

/** Asks a new name for an entry; an empty, invalid or taken name is refused in place. */
public final class RenameDialog extends FileOpDialog {
    private final FileEntry entry;
    private final EditText input;
    private final OnRenameListener listener;

    public interface OnRenameListener {
        void onRename(FileEntry entry, String newName);
    }

    public RenameDialog(Context context, FileEntry entry, ArrayList<FileEntry> items, OnRenameListener listener) {
        super(context);
        this.entry = entry;
        this.listener = listener;
        setTitle(R.string.filemanager_rename);
        setButtons(0, R.string.cancel, R.string.ok);
        input = addInput(entry.getName());
    }

    @Override
    public void onClick(View view) {
        if (view == rightButton) {
            String name = input.getText().toString();
            int error = checkName(entry.getFile().getParentFile(), name);
            if (error != 0) {
                messageView.setText(error);
                return;
            }
            dismiss();
            listener.onRename(entry, name);
            return;
        }
        super.onClick(view);
    }
}
