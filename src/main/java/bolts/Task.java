/*
 * Holds one deferred outcome behind a single lock. complete() records a result, an error or a
 * cancellation exactly once, wakes any blocked waiters, and then runs the queued continuation
 * starters outside the lock. The static factories (call, callInBackground, delay, whenAll) each
 * create a TaskCompletionSource and hand back its task. That task is later completed from an
 * executor job, a scheduled job or a shared counter. continueWith either queues a starter or runs
 * it at once, and that starter submits the continuation body to the chosen executor. onSuccess
 * builds on continueWith and passes errors and cancellations through.
 */
package bolts;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.Box;
import unnamed.Continuation;
import unnamed.ExecutorException;
import unnamed.TaskCompletionSource;
import unnamed.TaskExecutors;
import unnamed.UnobservedTaskException;

/**
 * The result of work that finishes later. Continuations run on the given executor (or at once on
 * the completing thread) when the task completes with a result, an error or a cancellation.
 */
public class Task<TResult> {
    public static final ExecutorService BACKGROUND_EXECUTOR = TaskExecutors.background();
    public static final Executor UI_THREAD_EXECUTOR = TaskExecutors.ui();
    /**
     * Default executor for call, continueWith and onSuccess when the caller gives none.
     */
    private static final Executor IMMEDIATE_EXECUTOR = TaskExecutors.immediate();

    /**
     * Guards complete, cancelled, result, error and continuations, and is also the monitor that
     * waitForCompletion waits on.
     */
    private final Object lock = new Object();
    private boolean complete;
    private boolean cancelled;
    private TResult result;
    private Exception error;
    /**
     * Starters queued by continueWith while the task is pending. complete() takes the list and
     * sets this field to null in the same locked step that sets complete, so it is non-null
     * exactly while complete is false.
     */
    private List<Runnable> continuations = new ArrayList<Runnable>();

    public Task() {
    }

    /** Told of a task's error that nothing observed. */
    public interface UnobservedExceptionHandler {
        void unobservedException(Task<?> task, UnobservedTaskException e);
    }

    /** No handler is installed in this app, so unobserved errors are not reported. */
    public static UnobservedExceptionHandler getUnobservedExceptionHandler() {
        return null;
    }

    public boolean isCancelled() {
        // The read happens under the lock, so a value written by complete() on another thread is
        // seen.
        synchronized (lock) {
            return cancelled;
        }
    }

    public TResult getResult() {
        synchronized (lock) {
            return result;
        }
    }

    public Exception getError() {
        synchronized (lock) {
            return error;
        }
    }

    public void waitForCompletion() throws InterruptedException {
        // Blocks until complete() sets the flag and calls notifyAll. The loop re-checks the flag
        // after each wake-up, so a spurious wake-up never returns early, and an already complete
        // task returns at once.
        synchronized (lock) {
            while (!complete) {
                lock.wait();
            }
        }
    }

    /**
     * The job maps the callable's outcome onto the returned task: a value becomes the result, a
     * CancellationException cancels it, and any other Exception becomes its error. If the executor
     * refuses the job, run() puts an ExecutorException on the task instead.
     */
    public static <T> Task<T> call(final Callable<T> callable, Executor executor) {
        final TaskCompletionSource<T> tcs = new TaskCompletionSource<T>();
        run(executor, tcs, new Runnable() {
            @Override
            public void run() {
                try {
                    tcs.setResult(callable.call());
                } catch (CancellationException e) {
                    // This catch must come before the general Exception catch, because
                    // CancellationException is an Exception and would otherwise be recorded as an
                    // error.
                    tcs.cancel();
                } catch (Exception e) {
                    tcs.setError(e);
                }
            }
        });
        return tcs.task;
    }

    public static <T> Task<T> call(Callable<T> callable) {
        return call(callable, IMMEDIATE_EXECUTOR);
    }

    public static <T> Task<T> callInBackground(Callable<T> callable) {
        return call(callable, BACKGROUND_EXECUTOR);
    }

    /**
     * The returned task is never failed or cancelled by this method. It only gets a null result
     * when the scheduled job runs, delayMillis milliseconds after the call.
     */
    public static Task<Void> delay(long delayMillis) {
        final TaskCompletionSource<Void> tcs = new TaskCompletionSource<Void>();
        TaskExecutors.scheduled().schedule(new Runnable() {
            @Override
            public void run() {
                tcs.trySetResult(null);
            }
        }, delayMillis, TimeUnit.MILLISECONDS);
        return tcs.task;
    }

    /** Completes when every non-null task has completed; the first error, if any, is kept. */
    public static Task<Void> whenAll(Collection<? extends Task<?>> tasks) {
        // Null entries are skipped. If nothing is left, the task completes at once with a null
        // result. A cancelled input has a null error, so it counts like a success here.
        final TaskCompletionSource<Void> tcs = new TaskCompletionSource<Void>();
        List<Task<Object>> live = new ArrayList<Task<Object>>();
        for (Task<?> task : tasks) {
            if (task != null) {
                // The cast lets one Continuation<Object, Void> be attached to tasks of any result
                // type. It is harmless because done only calls getError.
                live.add((Task<Object>) task);
            }
        }
        if (live.isEmpty()) {
            tcs.setResult(null);
            return tcs.task;
        }
        // Counts the inputs still pending. Only the continuation that brings it to zero completes
        // tcs. Example: three inputs, the second failing with E, take it 3→2→1→0, and tcs ends
        // with error E.
        final AtomicInteger left = new AtomicInteger(live.size());
        final Box<Exception> firstError = new Box<Exception>();
        Continuation<Object, Void> done = new Continuation<Object, Void>() {
            @Override
            public Void then(Task<Object> task) {
                // Only the first non-null error is kept and later ones are dropped. The check and
                // the set happen under the Box's monitor, so two inputs failing at once cannot
                // both see null.
                synchronized (firstError) {
                    if (firstError.value == null) {
                        firstError.value = task.getError();
                    }
                }
                if (left.decrementAndGet() == 0) {
                    if (firstError.value != null) {
                        tcs.setError(firstError.value);
                    } else {
                        tcs.setResult(null);
                    }
                }
                return null;
            }
        };
        for (Task<Object> task : live) {
            // An input that is already complete runs done's starter right here, so tcs may already
            // be complete before this loop ends.
            task.continueWith(done);
        }
        return tcs.task;
    }

    /**
     * body runs the continuation against this task and maps its outcome the way call() does. start
     * hands body to the executor through run(). The pending check and the queueing share the lock
     * with complete(), so a starter can never be added after complete() has taken the list.
     */
    public <R> Task<R> continueWith(final Continuation<TResult, R> continuation, Executor executor) {
        final TaskCompletionSource<R> tcs = new TaskCompletionSource<R>();
        final Runnable body = new Runnable() {
            @Override
            public void run() {
                try {
                    tcs.setResult(continuation.then(Task.this));
                } catch (CancellationException e) {
                    tcs.cancel();
                } catch (Exception e) {
                    tcs.setError(e);
                }
            }
        };
        final Executor target = executor;
        Runnable start = new Runnable() {
            @Override
            public void run() {
                Task.run(target, tcs, body);
            }
        };
        synchronized (lock) {
            if (!complete) {
                continuations.add(start);
                return tcs.task;
            }
        }
        // Runs outside the lock, so the executor and the continuation never execute while this
        // task's lock is held.
        start.run();
        return tcs.task;
    }

    public <R> Task<R> continueWith(Continuation<TResult, R> continuation) {
        return continueWith(continuation, IMMEDIATE_EXECUTOR);
    }

    /** Runs the continuation only on success; an error or a cancellation passes through. */
    public <R> Task<R> onSuccess(final Continuation<TResult, R> continuation, Executor executor) {
        return continueWith(new Continuation<TResult, R>() {
            @Override
            public R then(Task<TResult> task) throws Exception {
                // Rethrowing the stored error makes continueWith's body record that same exception
                // on the derived task. The CancellationException lands in body's cancel branch. In
                // both cases the user continuation is skipped.
                if (task.getError() != null) {
                    throw task.getError();
                }
                if (task.isCancelled()) {
                    throw new CancellationException();
                }
                return continuation.then(task);
            }
        }, executor);
    }

    public <R> Task<R> onSuccess(Continuation<TResult, R> continuation) {
        return onSuccess(continuation, IMMEDIATE_EXECUTOR);
    }

    /**
     * Each try method returns true only for the call that completed the task. Later calls return
     * false and change nothing.
     */
    public boolean trySetResult(TResult value) {
        return complete(false, value, null);
    }

    public boolean trySetError(Exception e) {
        return complete(false, null, e);
    }

    public boolean trySetCancelled() {
        return complete(true, null, null);
    }

    /**
     * The starters run on the completing thread, after the lock is released, in the order
     * continueWith queued them.
     */
    private boolean complete(boolean cancel, TResult value, Exception e) {
        List<Runnable> pending;
        synchronized (lock) {
            if (complete) {
                return false;
            }
            complete = true;
            cancelled = cancel;
            result = value;
            error = e;
            lock.notifyAll();
            pending = continuations;
            // From here on continueWith sees complete as true and runs its starter directly
            // instead of queueing it.
            continuations = null;
        }
        for (Runnable r : pending) {
            r.run();
        }
        return true;
    }

    /**
     * If execute throws, for example because the submission is rejected, the derived task gets an
     * ExecutorException wrapping that exception. Callers then see a completed task rather than one
     * that stays pending forever.
     */
    private static void run(Executor executor, TaskCompletionSource<?> tcs, Runnable body) {
        try {
            executor.execute(body);
        } catch (Exception e) {
            tcs.task.trySetError(new ExecutorException(e));
        }
    }
}
