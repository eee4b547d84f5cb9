/*
 * Abstract source of a per-kind interval in milliseconds, supplied by subclasses.
 */
package unnamed;

/** Minimum time between two popups of one kind. */
public abstract class PopupIntervalProvider {
    public abstract long getIntervalMillis();
}
