/*
 * Shows the name dialog for parent's folder, prefilled with a free archive.zip name there. It
 * turns what the user typed into a .zip name and hands it with parent to the callback.
 */
package unnamed;

import android.content.Context;

import com.wonderdev.loxo.R;

/** Asks the name of the archive to create in parent; an empty, invalid or taken name is refused in place. */
public final class ZipNameDialog extends NameInputDialog {
    private final FileEntry parent;
    private final Callback callback;

    public interface Callback {
        void onConfirm(FileEntry parent, String zipName);
    }

    public ZipNameDialog(Context context, FileEntry parent, Callback callback) {
        super(context, R.string.filemanager_compression, parent.getFile(), FileHelper.uniqueName(parent.getFile(), "archive.zip"));
        this.parent = parent;
        this.callback = callback;
    }

    @Override
    String toName(String typed) {
        String name = typed.trim();
        // Case is ignored in the suffix check, so Photos.ZIP stays; blank input stays empty, and "
        // notes " becomes notes.zip.
        return name.length() > 0 && !name.toLowerCase().endsWith(".zip") ? name + ".zip" : name;
    }

    @Override
    void onName(String name) {
        callback.onConfirm(parent, name);
    }
}
