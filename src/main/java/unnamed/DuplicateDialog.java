/*
 * A file-operation dialog whose only content is a list of the given entries; no title, message or
 * buttons are set here.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;

/** Lists the entries a paste cannot take; the caller sets its texts and buttons. */
public final class DuplicateDialog extends FileOpDialog {
    public DuplicateDialog(Context context, ArrayList<FileEntry> files) {
        super(context);
        addList(files);
    }
}
