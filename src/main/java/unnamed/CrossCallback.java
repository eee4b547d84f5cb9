/*
 * One-method callback that receives an int code named revision.
 */
package unnamed;

/** Passes a status code on to the other processes. */
public interface CrossCallback {
    void onCall(int revision);
}
