/*
 * Popup menu of file operations whose rows the caller shows or hides before calling show. show
 * measures the content at its natural size, records it in popupWidth and popupHeight, then anchors
 * the popup at the window's bottom end. The content view handles the back key itself and routes it
 * to backListener.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.wonderdev.loxo.R;

import java.util.Set;

/** The "more" operations over a selection: open, rename, details, (de)compress, share, show in folder. */
public final class OperationPopup extends ExplorerPopup {
    /** True when the compress row extracts the selected archive; null when released. */
    public Boolean isExtract;
    public Set<String> sharePaths;
    public BackListener backListener;
    public int popupWidth;
    public int popupHeight;

    public interface BackListener {
        void onBack();
    }

    public OperationPopup(Context context) {
        super(context, R.layout.popup_operation);
        // The content must be focusable in touch mode to get key events; otherwise the back key
        // listener below would never fire.
        getContentView().setFocusableInTouchMode(true);
        getContentView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting only on key release fires onBack once per press; returning false passes
                // every other key on.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && backListener != null) {
                    backListener.onBack();
                    return true;
                }
                return false;
            }
        });
    }

    public void setOpenVisibility(int visibility) {
        find(R.id.vOperationOpenAction).setVisibility(visibility);
    }

    public void setRenameVisibility(int visibility) {
        find(R.id.vOperationRename).setVisibility(visibility);
    }

    public void setCompressionVisibility(int visibility) {
        find(R.id.vOperationCompression).setVisibility(visibility);
    }

    public void setCompressionText(String text) {
        ((TextView) find(R.id.vOperationCompression)).setText(text);
    }

    public void setShareVisibility(int visibility) {
        find(R.id.vOperationShareAction).setVisibility(visibility);
    }

    public void setShowInFolderVisibility(int visibility) {
        find(R.id.vOperationShowInFolder).setVisibility(visibility);
    }

    /** Shows the menu at the bottom end of the window, above the operation bar. */
    public void show(View parent) {
        View content = getContentView();
        // Measuring with UNSPECIFIED lets the content take its wanted size, so popupWidth and
        // popupHeight hold the real menu size before it is laid out.
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        popupWidth = content.getMeasuredWidth();
        popupHeight = content.getMeasuredHeight();
        int bar = parent.getResources().getDimensionPixelSize(R.dimen.x1_bottom_bar_height);
        // With BOTTOM|END gravity the y offset counts up from the window's bottom, so an offset of
        // the bar height keeps the menu from covering the bar.
        showAtLocation(parent, Gravity.BOTTOM | Gravity.END, 0, bar);
    }
}
