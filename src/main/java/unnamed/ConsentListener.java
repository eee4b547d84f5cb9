/*
 * Two callbacks, one for each outcome of a consent request.
 */
package unnamed;

/** Outcome of a consent request. */
public interface ConsentListener {
    void onSuccess();

    void onFailure();
}
