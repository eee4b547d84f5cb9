/*
 * Inflates the subclass's layout as the popup content in the constructor and then calls initViews,
 * which can look up views with findView.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

/** A popup whose content comes from getLayoutId(); subclasses set up its views in initViews(). */
public abstract class BasePopupWindow extends PopupWindow {
    protected final Context context;

    public BasePopupWindow(Context context) {
        super(context);
        this.context = context;
        // Both abstract methods run from this constructor, before a subclass's own field
        // initialisers and constructor body, so they must not depend on subclass fields.
        setContentView(LayoutInflater.from(context).inflate(getLayoutId(), null));
        initViews();
    }

    protected abstract void initViews();

    protected abstract int getLayoutId();

    protected final View findView(int id) {
        return getContentView().findViewById(id);
    }
}
