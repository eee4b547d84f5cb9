/*
 * A single-method callback, so the caller can supply its own way of telling the lock state.
 */
package unnamed;

/** Tells whether the screen is locked. */
public interface LockCheck {
    boolean isScreenLocked();
}
