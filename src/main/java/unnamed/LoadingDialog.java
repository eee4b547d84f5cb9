/*
 * Sets up a FileOpDialog with a waiting message, every button id at 0, and an indeterminate
 * progress bar added to its content.
 */
package unnamed;

import android.content.Context;
import android.widget.ProgressBar;

import com.wonderdev.loxo.R;

/** Shown while an operation waits for storage access. */
public final class LoadingDialog extends FileOpDialog {
    public LoadingDialog(Context context) {
        super(context);
        messageView.setText(R.string.filemanager_waiting);
        setButtons(0, 0, 0);
        contentView.addView(new ProgressBar(context));
    }
}
