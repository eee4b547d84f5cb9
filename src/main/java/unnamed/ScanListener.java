/*
 * Three callbacks, fired in order: started, then each group that is not empty, then finished.
 */
package unnamed;

/** Progress of a RubbishScanner run, called on the scanning thread. */
public interface ScanListener {
    void onScanStarted();

    void onGroupFound(RubbishGroup group);

    void onScanFinished();
}
