/*
 * Builds a FileOpDialog with a title, a message naming the entry and three buttons. Left, middle
 * and right map to the listener's cancel, overwrite and rename. Keeping both asks
 * FileHelper.uniqueName for a free name in the target folder, while replacing passes the entry's
 * own name.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.wonderdev.loxo.R;

import java.io.File;
import java.util.ArrayList;

/** A pasted entry meets one of the same name: skip, replace, or keep both under a free name. */
public final class ConflictDialog extends FileOpDialog {

    public interface OnConflictListener {
        void onRename(FileEntry entry, String newName);

        void onOverwrite(FileEntry entry, String newName);

        void onCancel();
    }

    public ConflictDialog(Context context, final FileEntry entry, ArrayList<FileEntry> items, final OnConflictListener listener) {
        super(context);
        setTitle(R.string.filemanager_conflict_title);
        messageView.setText(context.getString(R.string.filemanager_conflict_content, entry.getName()));
        // The button order skip, replace, keep both matches the left, middle and right listeners
        // set below.
        setButtons(R.string.filemanager_skip, R.string.filemanager_replace, R.string.filemanager_keep_both);
        // The folder pasted into is the one the listed items are in.
        final File dir = items != null && !items.isEmpty() ? items.get(0).getFile().getParentFile() : entry.getFile().getParentFile();
        leftClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancel();
            }
        };
        middleClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onOverwrite(entry, entry.getName());
            }
        };
        rightClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The free name is worked out when the button is clicked, so it reflects the
                // folder as it is at that moment.
                listener.onRename(entry, FileHelper.uniqueName(dir, entry.getName()));
            }
        };
    }
}
