/*
 * Continuation that ignores the previous task, runs BackgroundModule.init and returns null.
 */
package unnamed;

import bolts.Task;

public final class BackgroundModuleInitTask implements Continuation {
    public BackgroundModuleInitTask(){}

    @Override
    public final Object then(Task task) throws Exception {
        System.currentTimeMillis();
        BackgroundModule.init();
        return null;
    }
}
