/*
 * Sets up a FileOpDialog with a title, message and two buttons; the middle listener reports false
 * to the optional ExplorerCallback, the right one launches the picker and then reports true.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.wonderdev.loxo.R;

/** Asks for write access to the storage; OK opens the system folder picker with FileOperator's request code. */
public final class StoragePermissionDialog extends FileOpDialog {
    public ExplorerCallback listener;

    public StoragePermissionDialog(final Activity activity) {
        super(activity);
        setTitle(R.string.storage_permission_title);
        messageView.setText(R.string.storage_permission_content);
        setButtons(0, R.string.cancel, R.string.ok);
        middleClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAnswered(false);
                }
            }
        };
        rightClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If no activity can open the picker, the exception is swallowed and the listener
                // still hears true.
                try {
                    // The chosen tree comes back to this activity's onActivityResult under
                    // FileOperator.REQUEST_CODE.
                    activity.startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), FileOperator.REQUEST_CODE);
                } catch (Exception e) {
                }
                if (listener != null) {
                    listener.onAnswered(true);
                }
            }
        };
    }
}
