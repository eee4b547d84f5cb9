/*
 * Non-cancellable paste dialog: update refreshes the message with the current file and remaining
 * count, setProgress moves a 0–100 bar, and the only button reports cancel to the listener given
 * at construction.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import com.wonderdev.loxo.R;

/** Progress of a paste: the file being copied, how many remain, and its copied share. */
public final class PasteProgressDialog extends FileOpDialog {
    private final ProgressBar progressBar;

    public interface OnCancelListener {
        void onCancel();
    }

    public PasteProgressDialog(Context context, int count, final OnCancelListener listener) {
        super(context);
        setTitle(R.string.filemanager_pasting);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setButtons(0, 0, R.string.cancel);
        // The first message has an empty file name, since no file has started yet.
        messageView.setText(context.getString(R.string.filemanager_paste_progress, "", count));
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        contentView.addView(progressBar);
        rightClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancel();
            }
        };
    }

    /** May be called from the copying thread. */
    public void update(final int remaining, final FileEntry entry) {
        // Posting moves the text change onto the view's UI thread, since views must not be touched
        // from a worker thread.
        messageView.post(new Runnable() {
            @Override
            public void run() {
                messageView.setText(context.getString(R.string.filemanager_paste_progress, entry.getName(), remaining));
            }
        });
    }

    public void setProgress(long copied, long total) {
        // The product is taken in long before the int cast, so 512 of 2048 bytes gives 25; a total
        // of 0 or less shows a full bar.
        progressBar.setProgress(total <= 0 ? 100 : (int) (copied * 100 / total));
    }
}
