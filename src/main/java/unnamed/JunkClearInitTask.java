/*
 * Continuation that initialises JunkClearPrefs with the stored context, ignoring the previous
 * task's result and returning null.
 */
package unnamed;

import android.content.Context;

import bolts.Task;

public final class JunkClearInitTask implements Continuation {

    final Context appContext;

    public JunkClearInitTask(Context appContext) {
        this.appContext = appContext;
    }

    @Override
    public final Object then(Task task) throws Exception {
        System.currentTimeMillis();
        JunkClearPrefs.init(this.appContext);
        return null;
    }
}
