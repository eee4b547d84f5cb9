/*
 * Immutable holder of the thread an uncaught error came from.
 */
package unnamed;

/** The thread an uncaught error came from. */
public final class ExceptionInfo {
    public final Thread thread;

    public ExceptionInfo(Thread thread) {
        this.thread = thread;
    }
}
