/*
 * Wraps a category string in a result without changing it.
 */
package unnamed;

/** Resolves event categories. */
public class EventResolver {
    public EventResult resolveEvent(String category) {
        return new EventResult(category);
    }
}
