/*
 * Wraps an exception thrown by an Executor under a fixed message.
 */
package unnamed;

public final class ExecutorException extends RuntimeException {
  public ExecutorException(Exception e) {
    super("An exception was thrown by an Executor", e);
  }
}
