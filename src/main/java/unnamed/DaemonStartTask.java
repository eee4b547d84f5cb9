/*
 * Continuation that calls DaemonLauncher.launch with the stored context once the preceding task
 * finishes; it ignores that task's result and returns null.
 */
package unnamed;

import android.content.Context;

import bolts.Task;

public final class DaemonStartTask implements Continuation {
    final Context appContext;

    public DaemonStartTask(Context appContext) {
        this.appContext = appContext;
    }

    @Override
    public final Object then(Task task) throws Exception {
        DaemonLauncher.launch(this.appContext);
        return null;
    }
}
