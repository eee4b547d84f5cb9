/*
 * Base for error handlers: handle returns CONTINUE or SKIP for an uncaught error, and onError gets
 * the error with its thread info.
 */
package unnamed;

/** One error handler of ProcessGuard: decides whether an uncaught error is skipped. */
public abstract class ExceptionHandler {
    public enum Decision {
        CONTINUE, SKIP
    }

    public abstract Decision handle(Thread thread, Throwable error);

    public abstract void onError(ExceptionInfo info, Throwable error);
}
