package unnamed;

/**
 * Lifecycle callbacks with empty default implementations.
 */
public abstract class LifecycleAdapter {

    /**
     * Empty by default; subclasses override only the callbacks they need.
     */
    public void onStart2() {
    }

    public void onStop() {
    }
}
