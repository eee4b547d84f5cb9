/*
 * Turns off every item animation by zeroing all durations; with change animations off, the same
 * holder is rebound in place when an item changes.
 */
package unnamed;

import android.support.v7.widget.DefaultItemAnimator;

/** Item animator that changes rows in place, without fades or moves. */
public final class PlainItemAnimator extends DefaultItemAnimator {
    public PlainItemAnimator() {
        setSupportsChangeAnimations(false);
        setAddDuration(0);
        setRemoveDuration(0);
        setMoveDuration(0);
        setChangeDuration(0);
    }
}
