/*
 * Pairs the two callback references a request holds; both start as null.
 */
package unnamed;

/** The result and progress callbacks of one request. */
public abstract class RequestCallbacks {
    public ResponseCallback<JsonResponse> responseCallback;
    public Listener2 listener;
}
