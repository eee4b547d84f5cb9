/*
 * Singleton that cancels Volley requests whose tag is a given prefix joined to each id.
 */
package unnamed;

import com.belvoto.transfer.TheApplication;

import java.util.List;

/** Cancels the network requests an ad load queued under its ids (request tags) in the app's queue. */
public final class RequestTracker {
    private static final RequestTracker INSTANCE = new RequestTracker();

    public static RequestTracker getInstance() {
        return INSTANCE;
    }

    public void cancelRequests(String tag, List<String> ids) {
        for (String id : ids) {
            // A tag "ad" with ids ["1","2"] cancels requests tagged "ad1" and "ad2"; an empty list
            // cancels nothing.
            RequestQueueHolder.getInstance(TheApplication.appContext).getRequestQueue().cancelAll(tag + id);
        }
    }
}
