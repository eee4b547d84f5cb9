/*
 * Prefills the input with a unique variant of the localized new-folder name in the parent's
 * folder, using FileHelper.uniqueName, so OK on the unchanged text is normally accepted. Once
 * NameInputDialog accepts a name, a LocalFile for it under the parent goes to the listener.
 */
package unnamed;

import android.content.Context;

import com.wonderdev.loxo.R;

import java.util.ArrayList;

/** Asks the name of a new folder in parent; an empty, invalid or taken name is refused in place. */
public final class NewFolderDialog extends NameInputDialog {
    private final FileEntry parent;
    private final OnNewFolderListener listener;

    public interface OnNewFolderListener {
        void onCreate(FileEntry folder);
    }

    public NewFolderDialog(Context context, FileEntry parent, ArrayList<FileEntry> items, OnNewFolderListener listener) {
        super(context, R.string.filemanager_new_folder, parent.getFile(),
                FileHelper.uniqueName(parent.getFile(), context.getString(R.string.filemanager_new_folder)));
        this.parent = parent;
        this.listener = listener;
    }

    @Override
    void onName(String name) {
        listener.onCreate(new LocalFile(context, parent, name));
    }
}
