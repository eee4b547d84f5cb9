/*
 * An ExplorerPopup of popup_tab_guide; a tap anywhere on its content view goes to the listener
 * set.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.wonderdev.loxo.R;

/** A hint under the home tabs: double-tap a tab to scroll its page to the top. */
public final class TabGuidePopup extends ExplorerPopup {
    public TabGuidePopup(Context context) {
        super(context, R.layout.popup_tab_guide);
    }

    public void setOnGuideClickListener(View.OnClickListener listener) {
        getContentView().setOnClickListener(listener);
    }

    public void showAsGuide(View anchor) {
        // An anchor without a window token is not attached yet, and the popup is then not shown at
        // all.
        if (anchor.getWindowToken() != null) {
            showAsDropDown(anchor);
        }
    }
}
