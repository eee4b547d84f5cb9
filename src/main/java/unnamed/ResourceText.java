/*
 * Static helpers that read strings and drawables through Globals.appContext, which must be set
 * before any call.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/** The app's strings and drawables, read through the application context. */
public final class ResourceText {
    public static String getString(int resId) {
        return Globals.appContext.getString(resId);
    }

    public static Drawable getDrawable(int resId) {
        // Uses the getDrawable overload that takes no theme.
        return Globals.appContext.getResources().getDrawable(resId);
    }

    public static void clear(ImageView view) {
        view.setImageDrawable(null);
    }
}
