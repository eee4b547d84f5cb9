/*
 * Gives out four executors: a cached pool and a single-thread scheduler, each created once with
 * named daemon threads, plus a main-thread poster and a direct runner, both new on every call.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;

/** The executors tasks run on: a background pool, a timer, the main thread and the caller's own. */
public final class TaskExecutors {
    private static final ThreadFactory DAEMON = new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "task");
            // Daemon threads do not stop the JVM from exiting.
            t.setDaemon(true);
            return t;
        }
    };
    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool(DAEMON);
    /**
     * One thread runs all scheduled tasks in turn, so a slow task delays the rest.
     */
    private static final ScheduledExecutorService SCHEDULED = Executors.newSingleThreadScheduledExecutor(DAEMON);

    public static ExecutorService background() {
        return BACKGROUND;
    }

    public static ScheduledExecutorService scheduled() {
        return SCHEDULED;
    }

    public static Executor ui() {
        return new Executor() {
            @Override
            public void execute(Runnable r) {
                // r always runs later from the main queue, even when execute is called on the main
                // thread.
                new Handler(Looper.getMainLooper()).post(r);
            }
        };
    }

    public static Executor immediate() {
        return new Executor() {
            @Override
            public void execute(Runnable r) {
                r.run();
            }
        };
    }
}
