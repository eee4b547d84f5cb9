/*
 * Shows a hint popup inflated from popup_transfer_tip and allows outside touches. setText casts
 * the content view to a TextView, so the layout's root must be one.
 */
package unnamed;

import android.content.Context;
import android.widget.TextView;

import com.wonderdev.loxo.R;

/** A one-time hint shown above the transfer button. */
public final class TransferTipPopup extends ExplorerPopup {
    public TransferTipPopup(Context context) {
        super(context, R.layout.popup_transfer_tip);
        setOutsideTouchable(true);
    }

    public void setText(String text) {
        ((TextView) getContentView()).setText(text);
    }
}
