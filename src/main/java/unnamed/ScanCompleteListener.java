/*
 * Callback with no arguments, called when a scan has finished.
 */
package unnamed;

/** Told when a junk scan and its de-duplication have finished. */
public interface ScanCompleteListener {
    void onScanCompleted();
}
