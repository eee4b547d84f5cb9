/*
 * Callback whose only method is empty by default, so implementers may leave it out.
 */
package unnamed;

/** Told how the storage-access dialog was answered; by default nothing happens. */
public interface ExplorerCallback {
    default void onAnswered(boolean granted) {
    }
}
