/*
 * Callback an ad screen uses to report that its ad ended.
 */
package unnamed;

/** Told when an ad screen's ad has ended. */
public interface AdCloseListener {
    void onAdFinished();
}
