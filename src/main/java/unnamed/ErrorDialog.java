/*
 * A failure dialog that lists the given entries, with one OK button on the right.
 */
package unnamed;

import android.content.Context;

import com.wonderdev.loxo.R;

import java.util.ArrayList;

/** Reports a failed paste with the entries that were not pasted. */
public final class ErrorDialog extends FileOpDialog {
    public int messageRes = R.string.filemanager_paste_failed_content;

    public ErrorDialog(Context context, ArrayList<FileEntry> files) {
        super(context);
        setTitle(R.string.filemanager_paste_failed_title);
        setButtons(0, 0, R.string.ok);
        addList(files);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The message is applied here rather than in the constructor, so a caller can change
        // messageRes after building the dialog and before showing it.
        messageView.setText(messageRes);
    }
}
