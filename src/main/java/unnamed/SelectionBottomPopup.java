/*
 * Inflates the selection bottom bar as a full-width popup and exposes its send, uninstall and
 * details views so the caller can attach actions to them.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.wonderdev.loxo.R;

/** The bottom bar of app selection: send, uninstall and details. */
public final class SelectionBottomPopup extends ExplorerPopup {
    public final View transferView;
    public final View uninstallView;
    public final View detailsView;
    public boolean detailsEnabled = true;

    public SelectionBottomPopup(Context context) {
        super(context, R.layout.popup_selection_bottom);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        transferView = find(R.id.op_turbo_transfer);
        uninstallView = find(R.id.op_uninstall_app);
        detailsView = find(R.id.op_app_details);
    }
}
