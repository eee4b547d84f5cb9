/*
 * Bolts continuation that hands a non-null array result to the loader's host through
 * setAdapterItems with flag false.
 */
package unnamed;

import bolts.Task;

final class AdArrayCallback implements Continuation {
    final ConfigLoader loader;

    AdArrayCallback(ConfigLoader loader) {
        this.loader = loader;
    }

    @Override
    public final Object then(Task task) throws Exception {
        // Skips a null result or a host that is null.
        if (task.getResult() != null && loader.host != null) {
            loader.host.setAdapterItems(false, (AdItemData[]) task.getResult());
        }
        return null;
    }
}
