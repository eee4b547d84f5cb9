/*
 * Receives screen status codes; ScreenStateHelper sends 1 for on and 0 for off.
 */
package unnamed;

import android.content.Context;

/** Hears screen status codes. */
public interface ScreenStatusObserver {
    void onScreenStatus(Context context, int code);
}
