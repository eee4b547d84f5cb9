package unnamed;

/**
 * An exception that did not have an observer attached to re-throw it into.
 */
public final class UnobservedTaskException extends RuntimeException {
  /**
   * The unobserved error becomes the cause; this exception has no message of its own.
   */
  public UnobservedTaskException(Throwable cause) {
    super(cause);
  }
}
