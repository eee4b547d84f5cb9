/*
 * Returns a new two-colour vertical gradient on every call, so each caller gets its own drawable
 * to size and change.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/** Top-to-bottom blue gradient behind the About screen. */
public final class BackgroundFactory {
    public static Drawable create() {
        return new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0xFF2B8CF0, 0xFF1565C0});
    }
}
