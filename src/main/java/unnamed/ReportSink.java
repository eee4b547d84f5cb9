/*
 * Callback type that takes an event id, a tag and a parameter bundle.
 */
package unnamed;

import android.os.Bundle;

/** Receives tagged events. */
public interface ReportSink {
    void report(int eventId, String tag, Bundle params);
}
