/*
 * Immutable holder of one resolved category string.
 */
package unnamed;

/** The resolved category of an event batch. */
public final class EventResult {
    public final String category;

    public EventResult(String category) {
        this.category = category;
    }
}
