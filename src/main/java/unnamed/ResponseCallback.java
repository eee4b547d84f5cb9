/*
 * Generic result callback; extras carry the request's bundle alongside the result.
 */
package unnamed;

import android.os.Bundle;

/** Gets the result of a network request; null when it failed. */
public interface ResponseCallback<T> {
    void onResult(T result, Bundle extras);
}
