/*
 * Callback for a named event and its bundle of data.
 */
package unnamed;

import android.os.Bundle;

/** Hears named events. */
public interface EventSink {
    void onFbEvent(String event, Bundle data);
}
