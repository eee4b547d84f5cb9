/*
 * onConfirm does nothing by default; subclasses override it to act.
 */
package unnamed;

/** What a confirm dialog does when its confirm button is tapped. */
public abstract class DialogCallback {
    public void onConfirm() {
    }
}
