/*
 * Receives analytics events as a numeric id, a tag and a parameter bundle.
 */
package unnamed;

import android.os.Bundle;

/** Hears tagged analytics events. */
public interface AnalyticsCallback {
    void onAnalyticsEvent(int id, String tag, Bundle params);
}
