/*
 * Installs a new FbEventListener as EventDispatcher's static listener, replacing any earlier one.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class FbEventSetupTask implements Callable {
    @Override
    public final Object call() throws Exception {
        EventDispatcher.listener = new FbEventListener(this);
        return null;
    }
}
