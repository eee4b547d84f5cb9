/*
 * A null-safe helper that only asks the given grid for a new layout pass; a null grid is ignored.
 */
package unnamed;

import android.widget.GridView;

/** Lays a grid out again after its items changed, so a grid that fits its rows takes the new height. */
public final class GridViewHelper {
    public static void fitHeight(GridView grid) {
        if (grid != null) {
            grid.requestLayout();
        }
    }
}
