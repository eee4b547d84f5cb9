/*
 * Singleton created eagerly that exposes one public mutable callback field, null until something
 * sets it.
 */
package unnamed;

/** Holds the scan callback. */
public final class ScanManager {
    private static final ScanManager INSTANCE = new ScanManager();
    public ScanCallback callback;

    public static ScanManager getInstance() {
        return INSTANCE;
    }

    public interface ScanCallback {
    }
}
