/*
 * DefaultItemAnimator with removals stretched to 400 ms; adds, moves and changes keep their
 * default durations.
 */
package unnamed;

import android.support.v7.widget.DefaultItemAnimator;

/** Item animator of the analysing dialog's category list: ticked rows fade out slowly. */
public final class ScanItemAnimator extends DefaultItemAnimator {
    public ScanItemAnimator() {
        setRemoveDuration(400);
    }
}
