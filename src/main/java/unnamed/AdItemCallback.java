/*
 * Bolts continuation that hands a single non-null ad result to the loader's host through
 * setAdapterItems with flag true.
 */
package unnamed;

import bolts.Task;

final class AdItemCallback implements Continuation {
    final ConfigLoader loader;

    AdItemCallback(ConfigLoader loader) {
        this.loader = loader;
    }

    @Override
    public final Object then(Task task) throws Exception {
        // Skips a null result or a host that is null.
        if (task.getResult() != null && loader.host != null) {
            loader.host.setAdapterItems(true, (AdItemData) task.getResult());
        }
        return null;
    }
}
