package unnamed;

import bolts.Task;

/**
 * Represents the producer side of a Task. It is handed a Task that it is responsible for completing
 * through setting its result or exception.
 * 
 * @param <TResult> The result type of the associated Task.
 */
public class TaskCompletionSource<TResult> {
  /**
   * Created once per source and never replaced. This source completes it; consumers read it.
   */
  public final Task<TResult> task;

  public TaskCompletionSource() {
    task = new Task<TResult>();
  }

  /**
   * Transitions the Task into the "complete" state with the specified result. Returns
   * {@code false} if the Task was already in one of the complete states.
   */
  public final boolean trySetResult(TResult result) {
    return task.trySetResult(result);
  }

  /**
   * Transitions the Task into the "cancelled" state. If the Task was already in one of the complete
   * states, {@link IllegalStateException} will be thrown.
   */
  public final void cancel() {
    // Unlike trySetResult, completing an already-completed task here throws. The same holds for
    // setResult and setError. Use trySetResult when another completer may get there first.
    if (!task.trySetCancelled()) {
      throw new IllegalStateException("Cannot cancel a completed task.");
    }
  }

  /**
   * Transitions the Task into the "complete" state with the specified result. If the Task was
   * already in one of the complete states, {@link IllegalStateException} will be thrown.
   */
  public final void setResult(TResult result) {
    if (!trySetResult(result)) {
      throw new IllegalStateException("Cannot set the result of a completed task.");
    }
  }

  /**
   * Transitions the Task into the "error" state with the specified result. If the Task was already
   * in one of the complete states, {@link IllegalStateException} will be thrown.
   */
  public final void setError(Exception error) {
    if (!task.trySetError(error)) {
      throw new IllegalStateException("Cannot set the error on a completed task.");
    }
  }
}
