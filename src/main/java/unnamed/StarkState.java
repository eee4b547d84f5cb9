/*
 * Static state only; personalized is volatile so a write from the consent receiver is seen on
 * other threads.
 */
package unnamed;

import java.util.List;

/** Personalised-ads consent of the Stark ad SDK, and who listens for changes. */
public final class StarkState {
    public static List<Runnable> listeners;
    public static volatile boolean personalized;
    public static StarkConsentWatcher watcher;
}
