/*
 * Returns the display's width and height in pixels, taken from the resources' current display
 * metrics, as a new Point on each call.
 */
package unnamed;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

/** The size of the screen the app draws on. */
public final class ScreenUtils {
    public static Point getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new Point(dm.widthPixels, dm.heightPixels);
    }
}
