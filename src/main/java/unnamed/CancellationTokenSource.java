package unnamed;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;

/**
 * Signals to a CancellationToken that it should be canceled.
 */
public final class CancellationTokenSource implements Closeable {

  /**
   * Guards closed, timerFuture and cancellationRequested. Other classes reach registrations and
   * cancellationRequested directly, so they should hold this lock too.
   */
  public final Object lock = new Object();
  public final List<CancellationRegistration> registrations = new ArrayList<CancellationRegistration>();
  private final ScheduledExecutorService executor = TaskExecutors.scheduled();

  private boolean closed;
  private ScheduledFuture<?> timerFuture;
  public boolean cancellationRequested;

  /**
   * Gets whether cancellation has been requested for this CancellationTokenSource.
   *
   * @return {@code true} if cancellation has been requested for this CancellationTokenSource;
   */
  public boolean isCancellationRequested() {
    synchronized (lock) {
      throwIfClosed();
      return cancellationRequested;
    }
  }

  /**
   * Gets the CancellationToken associated with this CancellationTokenSource.
   *
   * @return the CancellationToken associated with this CancellationTokenSource.
   */
  public CancellationToken getToken() {
    synchronized (lock) {
      throwIfClosed();
      return new CancellationToken(this);
    }
  }

  /**
   * Releases the resources used by this {@code CancellationTokenSource}.
   */
  @Override
  public void close() {
    // Calling close twice is harmless: the second call returns early. The first call cancels the
    // timer, closes and drops every registration, and marks the source closed. After that,
    // getToken, register and isCancellationRequested throw IllegalStateException.
    synchronized (lock) {
      if (closed) {
        return;
      }

      cancelTimer();
      for (CancellationRegistration registration : registrations) {
        registration.close();
      }
      registrations.clear();
      closed = true;
    }
  }

  public CancellationRegistration register(Runnable action) {
    synchronized (lock) {
      throwIfClosed();

      CancellationRegistration registration = new CancellationRegistration(this, action);
      // A source that is already canceled runs the action at once, on the caller's thread and
      // under the lock, and never stores it.
      if (cancellationRequested) {
        registration.runAction();
      } else {
        registrations.add(registration);
      }
      return registration;
    }
  }

  /**
   * Runs each action in list order without taking the lock.
   */
  public static void cancelAll(List<CancellationRegistration> registrations) {
    for (CancellationRegistration registration : registrations) {
      registration.runAction();
    }
  }

  /**
   * Returns a string representative of this CancellationTokenSource.
   *
   * @return a string representative of this CancellationTokenSource.
   */
  @Override
  public String toString() {
    // Goes through isCancellationRequested, so this throws once the source is closed.
    return String.format(Locale.US, "%s@%s[cancellationRequested=%s]",
        getClass().getName(), Integer.toHexString(hashCode()),
        Boolean.toString(isCancellationRequested()));
  }

  /**
   * Reads closed without locking, so callers must already hold lock.
   */
  public void throwIfClosed() {
    if (closed) {
      throw new IllegalStateException("Object already closed");
    }
  }

  /**
   * Callers must hold lock. Interrupts a running timer task and clears the field, so calling this
   * again does nothing.
   */
  public void cancelTimer() {
    if (timerFuture != null) {
      timerFuture.cancel(true);
      timerFuture = null;
    }
  }
}
