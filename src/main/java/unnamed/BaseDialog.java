/*
 * Base dialog with no title bar that closes on back or outside touch. Its transparent window has
 * dim amount 0.5 and wraps its content in height. Its width is the x value from
 * ScreenUtils.getScreenSize less twice the dialog_margin_horizontal dimension. Dialog calls
 * onContentChanged each time content is set, so subclasses get this sizing again with every
 * setContentView.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.filemanager.common.R;

public class BaseDialog extends Dialog {
    protected final Resources resources;

    public BaseDialog(Context context) {
        super(context);
        resources = context.getResources();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();

        Window dialogWindow = getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.dimAmount = 0.5f;
        lp.width = getDialogWidth();
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
    }

    /**
     * For example, an x of 1080 with a margin of 48 px gives a width of 984 px.
     */
    public int getDialogWidth() {
        return ScreenUtils.getScreenSize(getContext()).x
                - 2 * resources.getDimensionPixelSize(R.dimen.dialog_margin_horizontal);
    }

    @Override
    public void dismiss() {
        if (isShowing()) {
            super.dismiss();
        }
    }
}
