/*
 * Two-button message dialog built with the dialog style. Its layout is set in the constructor, so
 * the chained setters can be called right after construction. onCreate, run on first show, sizes
 * the window like the other dialogs and applies the cancelable flag. A button click dismisses the
 * dialog and then calls that button's listener. Tapping the not_show_next row toggles the check
 * box while the dialog stays open.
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

public final class SimpleDialog extends Dialog implements View.OnClickListener {

    /**
     * Read once from dialog_margin_horizontal and shared by every instance; zero marks it unread.
     */
    private static int horizontalMargin = 0;

    private TextView titleView;
    private TextView contentView;

    private MaterialDialogButton leftButton;
    public MaterialDialogButton rightButton;

    private View.OnClickListener leftClickListener;
    private View.OnClickListener rightClickListener;

    /**
     * Read only in onCreate, so it must be set before the first show. Left false, the dialog
     * ignores back presses and outside touches.
     */
    public boolean cancelable;

    /**
     * Private and set nowhere else, so both stay true and every button click dismisses first.
     */
    private boolean rightAutoDismiss = true;
    private boolean leftAutoDismiss = true;

    private final Resources resources;
    public final View notShowNextView;
    public final PaddingCheckBox checkBox;


    public SimpleDialog(Context context) {
        super(context, R.style.dialog);
        resources = context.getResources();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_simple_dialog);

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
        if (horizontalMargin == 0) {
            horizontalMargin = getContext().getResources().getDimensionPixelSize(
                    R.dimen.dialog_margin_horizontal);
        }
        final Window window = getWindow();
        final WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ScreenUtils.getScreenSize(getContext()).x - 2 * horizontalMargin;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        setCanceledOnTouchOutside(cancelable);
        setCancelable(cancelable);
    }

    /**
     * Resolves the string and delegates, so the title also becomes visible.
     */
    public SimpleDialog setTitleText(int resId) {
        return setTitleText(resources.getString(resId));
    }

    public SimpleDialog setTitleText(String title) {
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
        return this;
    }

    public SimpleDialog setContent(int resId) {
        String content = this.resources.getString(resId);
        return setContent(content);
    }

    public SimpleDialog setContent(CharSequence content) {
        // Each two-character sequence of a backslash and n becomes a real newline, so text holding
        // a\nb shows as two lines. A null content throws NullPointerException.
        contentView.setText(content.toString().replace("\\n", "\n"));
        return this;
    }

    public SimpleDialog setLeftButton(int resId, View.OnClickListener listener) {
        String lable = resources.getString(resId);
        return setLeftButton(lable, listener);
    }

    public SimpleDialog setLeftButton(String text, View.OnClickListener listener) {
        leftButton.setText(text);
        this.leftClickListener = listener;
        // Unlike setRightButton, this also makes the button visible.
        leftButton.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * color is a color int, and -1 keeps the current text color. Since -1 is also the value of
     * opaque white, white cannot be set through this parameter.
     */
    public SimpleDialog setRightButton(int resId, int color, View.OnClickListener listener) {
        String lable = resources.getString(resId);
        return setRightButton(lable, color, listener);
    }

    public SimpleDialog setRightButton(int resId, View.OnClickListener listener) {
        String lable = resources.getString(resId);
        return setRightButton(lable, -1, listener);
    }

    public SimpleDialog setRightButton(String text, int color, View.OnClickListener listener) {
        rightButton.setText(text);
        if (color != -1) {
            rightButton.setTextColor(color);
        }
        this.rightClickListener = listener;
        return this;
    }

    @Override
    public final void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.tvDialogLeftTV) {
            if (leftAutoDismiss) {
                // Dismissal comes before the listener call, so the listener runs with the dialog
                // already closing and receives the button view.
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
            // The whole row toggles the check box and the dialog stays open. Callers can read
            // checkBox, which is public.
            checkBox.toggle();
        }
    }
}
