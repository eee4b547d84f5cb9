/*
 * A single-method callback receiving an event id and its data Bundle.
 */
package unnamed;

import android.os.Bundle;

/** Hears stats events. */
public interface StatsEventListener {
    void onEvent(int eventId, Bundle data);
}
