/*
 * Starts non-cancelable with the deleting text and the star view running; callers set visible and
 * cancelable, then call display, where cancelable also chooses the done or deleting text.
 */
package unnamed;

import android.content.Context;
import android.widget.TextView;

import com.belvoto.filemanager.widget.FileDelAnimStarView;
import com.wonderdev.loxo.R;

/**
 * Shows a delete at work over the whole screen, stars flying while files are deleted, then its
 * result, and closes itself shortly after each result.
 */
public final class TimelineDialog extends FullScreenDialog {
    public boolean visible;
    public boolean cancelable;
    private final TextView messageView;
    private final Runnable closer = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    public TimelineDialog(Context context) {
        super(context);
        setCancelable(false);
        setContentView(R.layout.dialog_file_delete);
        messageView = (TextView) findViewById(R.id.dialog_message);
        messageView.setText(R.string.filemanager_deleting);
        ((FileDelAnimStarView) findViewById(R.id.vDelStars)).start();
    }

    public void display() {
        setCancelable(cancelable);
        messageView.setText(cancelable ? R.string.filemanager_delete_done : R.string.filemanager_deleting);
        // When visible is false nothing is shown, yet the close timer is still armed.
        if (visible && !isShowing()) {
            show();
        }
        // Removing the pending closer first means each display call pushes dismissal back, e.g.
        // calls at 0 and 500 ms close it at 1300 ms.
        messageView.removeCallbacks(closer);
        messageView.postDelayed(closer, 800);
    }
}
