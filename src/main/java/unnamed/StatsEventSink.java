/*
 * A single-method callback receiving an event id, a tag string and a parameter Bundle.
 */
package unnamed;

import android.os.Bundle;

/** Receives stats events. */
public interface StatsEventSink {
    void onEvent(int id, String tag, Bundle params);
}
