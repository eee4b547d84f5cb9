/*
 * A layout that floats over other apps under the window id its subclass returns. Both show and
 * dismiss go through FloatWindowService and use the same id.
 */
package common.window;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A view shown over other apps through FloatWindowService under its window id. */
public abstract class FloatWindowLayout extends FrameLayout {
    public FloatWindowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected abstract int getWindowID();

    public void show() {
        // Adds this view to the window manager and records it under its id.
        FloatWindowService.show(getContext(), getWindowID(), this);
    }

    public void dismiss() {
        // Starting the service with the id makes it remove the window recorded under that id.
        FloatWindowService.start(getContext(), getWindowID());
    }
}
