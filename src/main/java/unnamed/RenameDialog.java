/*
 * Specialises NameInputDialog for renaming. The entry's parent folder and current name seed the
 * base dialog, and onName passes the chosen name to the listener.
 */
package unnamed;

import android.content.Context;

import com.wonderdev.loxo.R;

import java.util.ArrayList;

/** Asks a new name for an entry; an empty, invalid or taken name is refused in place. */
public final class RenameDialog extends NameInputDialog {
    private final FileEntry entry;
    private final OnRenameListener listener;

    public interface OnRenameListener {
        void onRename(FileEntry entry, String newName);
    }

    public RenameDialog(Context context, FileEntry entry, ArrayList<FileEntry> items, OnRenameListener listener) {
        super(context, R.string.filemanager_rename, entry.getFile().getParentFile(), entry.getName());
        this.entry = entry;
        this.listener = listener;
    }

    @Override
    void onName(String name) {
        // The entry given to the constructor is passed back, so the listener knows which file the
        // new name belongs to.
        listener.onRename(entry, name);
    }
}
