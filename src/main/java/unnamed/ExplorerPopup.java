/*
 * Inflates a layout into a wrap-content popup and wires one click listener to the views in it that
 * have ids.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/** A popup of the explorer built from a layout whose rows with ids report to one listener. */
public class ExplorerPopup extends PopupWindow {
    public ExplorerPopup(Context context, int layout) {
        // The layout is inflated without a parent view, and the popup's size comes from the two
        // wrap-content arguments.
        super(LayoutInflater.from(context).inflate(layout, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public final View find(int id) {
        return getContentView().findViewById(id);
    }

    public final void setOnItemClickListener(View.OnClickListener listener) {
        bind((ViewGroup) getContentView(), listener);
    }

    private static void bind(ViewGroup group, View.OnClickListener listener) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // A view with an id gets the listener and its own children are not visited; only
            // groups without an id are searched further down.
            if (child.getId() != View.NO_ID) {
                child.setOnClickListener(listener);
            } else if (child instanceof ViewGroup) {
                bind((ViewGroup) child, listener);
            }
        }
    }
}
