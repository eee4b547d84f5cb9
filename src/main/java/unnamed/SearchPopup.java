/*
 * Wraps the search layout in a full-width, focusable popup and exposes its query, clear and close
 * views for the caller to wire up. reset readies the popup for a new query and raises the
 * keyboard. hide lowers the keyboard and then dismisses the popup.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.wonderdev.loxo.R;

/** The search bar over the title: a query field, a clear button and the search/close button. */
public final class SearchPopup extends ExplorerPopup {
    public final EditText inputView;
    public final View closeView;
    public final View clearView;
    private final Handler handler;

    public SearchPopup(Context context, Handler handler) {
        super(context, R.layout.popup_search);
        this.handler = handler;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // A PopupWindow must be focusable for its EditText to take keyboard input.
        setFocusable(true);
        // The window under the popup is neither resized nor panned when the keyboard opens.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        inputView = (EditText) find(R.id.search_input);
        closeView = find(R.id.ivCloseSearch);
        clearView = find(R.id.btnClearInput);
    }

    public void reset() {
        inputView.setText("");
        inputView.requestFocus();
        // Showing the keyboard waits 200 ms on the given handler so the freshly focused field can
        // be attached. showSoftInput on a field that is not yet focused in a shown window has no
        // effect.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) inputView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(inputView, 0);
                }
            }
        }, 200L);
    }

    public void clearInput() {
        inputView.setText("");
    }

    public void hide() {
        // The keyboard is hidden before dismissing, while the field still has its window token.
        InputMethodManager imm = (InputMethodManager) inputView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(inputView.getWindowToken(), 0);
        }
        dismiss();
    }
}
