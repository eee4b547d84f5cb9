/*
 * Both hooks do nothing by default, so a subclass overrides only the outcome it needs.
 */
package unnamed;

/** What runs after a consent request: onGranted once the feature is allowed, else onDenied. */
public abstract class BaseTask {
    protected void onGranted() {
    }

    protected void onDenied() {
    }
}
