/*
 * Holds one action guarded by the source's lock. close and runAction both clear it, so whichever
 * comes first decides and the action runs at most once.
 */
package unnamed;

/** An action registered with a CancellationTokenSource; it runs once, on cancellation. */
public final class CancellationRegistration {
    private final CancellationTokenSource source;
    private Runnable action;

    CancellationRegistration(CancellationTokenSource source, Runnable action) {
        this.source = source;
        this.action = action;
    }

    public void close() {
        synchronized (source.lock) {
            action = null;
        }
    }

    void runAction() {
        Runnable r;
        synchronized (source.lock) {
            r = action;
            // The action is taken under the lock but run outside it, so it can call back into the
            // source.
            action = null;
        }
        if (r != null) {
            r.run();
        }
    }
}
