package unnamed;

import android.content.Context;
import android.widget.ProgressBar;

import com.wonderdev.loxo.R;

/** Shows a delete at work, then its result, and closes itself shortly after each result. */
public final class TimelineDialog extends FileOpDialog {
    public boolean visible;
    public boolean cancelable;
    private final Runnable closer = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    public TimelineDialog(Context context) {
        super(context);
        setCancelable(false);
        setButtons(0, 0, 0);
        messageView.setText(R.string.filemanager_deleting);
        contentView.addView(new ProgressBar(context));
    }

    public void display() {
        setCancelable(cancelable);
        messageView.setText(cancelable ? R.string.filemanager_delete_done : R.string.filemanager_deleting);
        if (visible && !isShowing()) {
            show();
        }
        messageView.removeCallbacks(closer);
        messageView.postDelayed(closer, 800);
    }
}
