/*
 * A single-method callback that receives an int lock-screen status code.
 */
package unnamed;

/** Hears lock-screen status codes. */
public interface LockerStatusObserver {
    void onLockerStatus(int code);
}
