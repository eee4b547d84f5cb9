/*
 * Two-button message dialog on the slide layout, with its content set in the constructor so
 * setters can chain right after construction. onCreate, run on first show, sizes the window to the
 * ScreenUtils x value less twice the horizontal margin. It also applies cancelable, which stays
 * false. Buttons dismiss and then call their listener, and the not_show_next row toggles the check
 * box.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.filemanager.common.R;
import com.filemanager.common.view.widget.MaterialDialogButton;
import com.filemanager.common.view.widget.PaddingCheckBox;

public final class SlideDialog extends Dialog implements View.OnClickListener {

    /**
     * Read once and shared across instances. Zero marks it unread, so a zero dimension is read
     * again on each create.
     */
    private static int dialogMargin = 0;

    private TextView titleView;
    private TextView contentView;

    private MaterialDialogButton leftButton;
    private MaterialDialogButton rightButton;

    private View.OnClickListener leftClickListener;
    private View.OnClickListener rightClickListener;

    /**
     * Private with no setter, so it is always false. Back presses and outside touches never close
     * this dialog; only the buttons or code do.
     */
    private boolean cancelable;

    /**
     * Never changed, so both buttons always dismiss before their listener runs.
     */
    private boolean rightAutoDismiss = true;
    private boolean leftAutoDismiss = true;

    private final Resources resources;

    private final View notShowNextView;
    private final PaddingCheckBox checkBox;

    public SlideDialog(Context context) {
        super(context, R.style.dialog);
        resources = context.getResources();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_simple_slide_dialog);

        titleView = (TextView) findViewById(R.id.tvDialogTitle);
        contentView = (TextView) findViewById(R.id.tvDialogContent);

        leftButton = (MaterialDialogButton) findViewById(R.id.tvDialogLeftTV);
        leftButton.setOnClickListener(this);

        rightButton = (MaterialDialogButton) findViewById(R.id.tvDialogRightTV);
        rightButton.setOnClickListener(this);

        notShowNextView = findViewById(R.id.not_show_next);
        notShowNextView.setOnClickListener(this);
        checkBox = (PaddingCheckBox) findViewById(R.id.cb);
    }

    @Override
    protected final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (dialogMargin == 0) {
            dialogMargin = getContext().getResources().getDimensionPixelSize(
                    R.dimen.dialog_margin_horizontal);
        }
        final Window window = getWindow();
        final WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ScreenUtils.getScreenSize(getContext()).x - 2 * dialogMargin;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCanceledOnTouchOutside(cancelable);
        setCancelable(cancelable);
    }

    public SlideDialog setTitleText(int resId) {
        String title = this.resources.getString(resId);
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
        return this;
    }

    public SlideDialog setContent(int resId) {
        CharSequence content = this.resources.getString(resId);
        // Literal backslash-n pairs in the resource text become real line breaks.
        contentView.setText(content.toString().replace("\\n", "\n"));
        return this;
    }

    /**
     * Sets the left label to the cancel string, clears its listener and shows the button, so a tap
     * only dismisses.
     */
    public SlideDialog setCancelButton() {
        String cancel = this.resources.getString(cn.tranpus.R.string.cancel);
        leftButton.setText(cancel);
        this.leftClickListener = null;
        leftButton.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Sets the right label to the ok string; unlike setCancelButton, it does not change
     * visibility.
     */
    public SlideDialog setOkButton(View.OnClickListener listener) {
        String ok = this.resources.getString(cn.tranpus.R.string.ok);
        rightButton.setText(ok);
        this.rightClickListener = listener;
        return this;
    }

    @Override
    public final void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.tvDialogLeftTV) {
            // Dismissal happens before the listener call, so the listener sees a closing dialog
            // and receives the button view.
            if (leftAutoDismiss) {
                dismiss();
            }
            if (leftClickListener != null) {
                leftClickListener.onClick(view);
            }
        } else if (viewId == R.id.tvDialogRightTV) {
            if (rightAutoDismiss) {
                dismiss();
            }
            if (rightClickListener != null) {
                rightClickListener.onClick(view);
            }
        } else if (viewId == R.id.not_show_next) {
            checkBox.toggle();
        }
    }
}
