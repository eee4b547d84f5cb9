/*
 * Turns an event batch into a result, using the resolver it is given.
 */
package unnamed;

import org.alex.analytics.biz.core.domain.EventBatch;

/** Resolves an event batch. */
public interface EventCallback {
    EventResult resolve(EventBatch eventData, EventResolver resolver);
}
