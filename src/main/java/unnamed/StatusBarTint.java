/*
 * Adds a full-width view, as tall as the status bar, to the top of the activity's decor view on
 * API 19 and later; it starts hidden and setTintVisible shows or hides it.
 */
package unnamed;

import android.app.Activity;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** A coloured strip behind the translucent status bar (KitKat and later). */
public final class StatusBarTint {
    public final boolean enabled;
    public final View tintView;

    public StatusBarTint(Activity activity) {
        enabled = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
        tintView = new View(activity);
        tintView.setVisibility(View.GONE);
        // Below API 19 the view exists but is never attached, so setTintVisible changes nothing on
        // screen.
        if (enabled) {
            ((ViewGroup) activity.getWindow().getDecorView()).addView(tintView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.getStatusBarHeight(activity), Gravity.TOP));
        }
    }

    public void setTintVisible(boolean visible) {
        tintView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
