/*
 * dispatch hands the batch to the callback together with a new EventResolver and keeps the
 * returned result in lastResult. retry stores the next failure count under the u_e_f_c preference,
 * so retryCount 2 stores 3.
 */
package unnamed;

import org.alex.analytics.biz.core.domain.EventBatch;

/** Hands event batches on for upload and counts failed tries. */
public abstract class BaseEventHandler {
    public EventResult lastResult;

    public void dispatch(EventBatch batch, EventCallback callback, EventInfo info, int retryCount) {
        lastResult = callback.resolve(batch, new EventResolver());
    }

    public void retry(EventInfo info, int retryCount) {
        Preferences.getInstance().putInt("u_e_f_c", retryCount + 1);
    }
}
