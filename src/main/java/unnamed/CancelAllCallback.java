/*
 * Volley request filter that matches every request, so passing it to a queue's cancelAll cancels
 * all pending requests.
 */
package unnamed;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

public final class CancelAllCallback implements RequestQueue.RequestFilter {

    final TimelineAdapter adapter;

    public CancelAllCallback(TimelineAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean apply(Request<?> request) {
        return true;
    }
}
