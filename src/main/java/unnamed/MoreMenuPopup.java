/*
 * An ExplorerPopup shown with the popup_more_menu layout. All of its behaviour comes from the base
 * class.
 */
package unnamed;

import android.content.Context;

import com.wonderdev.loxo.R;

/** The explorer's overflow menu: new folder and sort. */
public final class MoreMenuPopup extends ExplorerPopup {
    public MoreMenuPopup(Context context) {
        super(context, R.layout.popup_more_menu);
    }
}
