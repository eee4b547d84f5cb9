/*
 * Installs one process-wide uncaught exception handler that runs ahead of the previous default
 * handler. Later init calls only swap the config, and the handler reads config when a crash
 * happens, so the most recent config's handlers apply.
 */
package unnamed;

import android.app.Application;
import android.util.Log;

/**
 * Crash guard: on an uncaught error the config's handlers run; one answering SKIP swallows the
 * error, else they all hear it and the previous handler takes it.
 */
public final class ProcessGuard {
    private static BaseConfig config;
    private static boolean installed;

    /** The guard never turns a process off. */
    public static boolean isDisabled() {
        return false;
    }

    public static synchronized void init(Application app, BaseConfig c) {
        config = c;
        if (installed) {
            return;
        }
        installed = true;
        // The previous handler is captured once, here, at install time.
        final Thread.UncaughtExceptionHandler next = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable error) {
                for (ExceptionHandler h : config.errorHandlers) {
                    // The first SKIP returns at once: later handlers aren't asked, no onError
                    // runs, and the previous handler never sees the error.
                    if (h.handle(thread, error) == ExceptionHandler.Decision.SKIP) {
                        return;
                    }
                }
                for (ExceptionHandler h : config.errorHandlers) {
                    h.onError(new ExceptionInfo(thread), error);
                }
                if (next != null) {
                    next.uncaughtException(thread, error);
                }
            }
        });
    }

    public static void logError(Throwable error) {
        // Logs at warn level under the "ProcessGuard" tag, with the stack trace.
        Log.w("ProcessGuard", "skipped", error);
    }
}
