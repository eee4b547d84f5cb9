/*
 * A singleton whose execute hands each job to bolts' Task.BACKGROUND_EXECUTOR; it creates no
 * threads of its own.
 */
package unnamed;

import bolts.Task;

/** The app's shared pool for short background jobs. */
public final class ThreadPool {
    private static final ThreadPool INSTANCE = new ThreadPool();

    public static ThreadPool getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable job) {
        Task.BACKGROUND_EXECUTOR.execute(job);
    }
}
