/*
 * Non-cancellable dialog with an indeterminate horizontal bar and one button whose click is
 * forwarded to buttonListener; title and button text are set through chainable setters.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import com.wonderdev.loxo.R;

/** Progress of a compress or extract; its button sends the work to the background. */
public final class OperationProgressDialog extends FileOpDialog {
    public View.OnClickListener buttonListener;

    public OperationProgressDialog(Context context) {
        super(context);
        // Back presses and outside touches can't close it, so the button is the user's only
        // action.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        contentView.addView(new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal));
        ((ProgressBar) contentView.getChildAt(0)).setIndeterminate(true);
        setButtons(0, 0, R.string.ok);
        // buttonListener is read at click time, so it may be assigned after construction or
        // swapped later; while it is null the button does nothing.
        rightClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buttonListener != null) {
                    buttonListener.onClick(v);
                }
            }
        };
    }

    public OperationProgressDialog setTitleText(String title) {
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
        return this;
    }

    public OperationProgressDialog setButtonText(String text) {
        rightButton.setText(text);
        return this;
    }
}
