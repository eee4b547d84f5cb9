/*
 * When garbage-collected, reports the held task's error to Task's unobserved-exception handler if
 * both the task and the handler are set. Setting task to null beforehand suppresses the report.
 */
package unnamed;

import bolts.Task;

public final class UnobservedErrorReporter {
  public Task<?> task;

  public UnobservedErrorReporter(Task<?> task) {
    this.task = task;
  }

  @Override
  protected final void finalize() throws Throwable {
    try {
      Task<?> task = this.task;
      if (task != null && Task.getUnobservedExceptionHandler() != null) {
        Task.getUnobservedExceptionHandler().unobservedException(
            task, new UnobservedTaskException(task.getError()));
      }
    } finally {
      super.finalize();
    }
  }
}
