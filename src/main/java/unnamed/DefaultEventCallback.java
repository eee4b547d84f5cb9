/*
 * One-method listener that receives an event's data as a Bundle.
 */
package unnamed;

import android.os.Bundle;

/** Hears default events. */
public interface DefaultEventCallback {
    void onDefaultEvent(Bundle eventData);
}
