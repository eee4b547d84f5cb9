/*
 * execute never sends anything: when a callback is set it calls it with a null result and the
 * request's extras.
 */
package unnamed;

/** Runs push requests; there is no push server in this build, so each one fails at once. */
public final class RequestExecutor {
    public static void execute(BaseRequest<JsonResponse> request) {
        if (request.getCallback() != null) {
            request.getCallback().onResult(null, request.extras);
        }
    }
}
