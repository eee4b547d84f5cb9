/*
 * Time curve that rises along half a sine to 0.5 at the midpoint, then climbs to 1 at the end.
 */
package unnamed;

import android.animation.TimeInterpolator;

public final class PulseInterpolator implements TimeInterpolator {
    @Override
    public float getInterpolation(float x) {
        if (x <= 0.5) return (float) Math.sin(Math.PI * x) / 2f;
        else {
            return (float) (2 - Math.sin(Math.PI * x)) / 2f;
        }
    }
}
