/*
 * Full-width popup built from the paste bar layout; MATCH_PARENT width makes the bar span the
 * window.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import com.wonderdev.loxo.R;

/** The bottom bar of paste mode: cancel or paste here. */
public final class PasteBarPopup extends ExplorerPopup {
    public PasteBarPopup(Context context) {
        super(context, R.layout.popup_paste_bar);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
