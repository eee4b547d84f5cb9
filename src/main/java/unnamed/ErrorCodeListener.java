/*
 * Callback that gets a context and an error code from the ad service.
 */
package unnamed;

import android.content.Context;

/** Receives error codes that the ad service reports. */
public interface ErrorCodeListener {
    void onAdError(Context context, int code);
}
