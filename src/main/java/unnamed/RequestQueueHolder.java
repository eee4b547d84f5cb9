/*
 * Lazily creates one Volley RequestQueue and hands it out; getInstance is synchronized, so two
 * threads cannot build two queues.
 */
package unnamed;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/** The app's one Volley request queue. */
public final class RequestQueueHolder {
    private static RequestQueueHolder instance;
    private final RequestQueue queue;

    private RequestQueueHolder(Context context) {
        // The application context is used so the queue, which lives as long as the process, does
        // not hold an activity.
        queue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public static synchronized RequestQueueHolder getInstance(Context context) {
        if (instance == null) {
            instance = new RequestQueueHolder(context);
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        return queue;
    }
}
