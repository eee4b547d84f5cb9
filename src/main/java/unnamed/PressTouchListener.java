/*
 * Scales the touched view to 95% over 100 ms on press, and back on release or cancel.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

/** Shrinks a view a little while it is pressed; the touch still goes on to the view. */
public final class PressTouchListener implements View.OnTouchListener {
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            v.animate().scaleX(0.95f).scaleY(0.95f).setDuration(100);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            v.animate().scaleX(1f).scaleY(1f).setDuration(100);
        }
        // Returning false leaves the event unconsumed, so the view's own click and press handling
        // still runs.
        return false;
    }
}
