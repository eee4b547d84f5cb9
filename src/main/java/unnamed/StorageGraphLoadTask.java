/*
 * Bolts continuation that refreshes the fragment's storage graph once the graph exists, at most
 * once per fragment, with storageGraphLoaded as the guard.
 */
package unnamed;

import unnamed.Continuation;
import bolts.Task;

final class StorageGraphLoadTask implements Continuation<Void, Void> {
    final CategoryFragment fragment;

    StorageGraphLoadTask(CategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Void then(Task<Void> task) throws Exception {
        if (fragment.storageGraph != null && !fragment.storageGraphLoaded) {
            fragment.storageGraphLoaded = true;
            fragment.storageGraph.refresh();
        }
        return null;
    }
}
