/*
 * A Handler on the main looper that holds its owner; release passes a null token, which removes
 * every pending callback and message.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

/** A main-thread handler for an owner's delayed jobs; release drops whatever is still pending. */
public final class TaskHolder<T> extends Handler {
    final T owner;

    public TaskHolder(T owner) {
        super(Looper.getMainLooper());
        this.owner = owner;
    }

    public void release() {
        removeCallbacksAndMessages(null);
    }
}
