/*
 * Delivers messages on the main looper to an owner that it holds only weakly, so a queued message
 * never keeps the owner reachable. release() empties the queue and clears the reference, and after
 * that handleMessage drops everything.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/** A main-thread handler passing messages to its owner while the owner is alive. */
public final class ActivityHandler extends Handler {
    private final WeakReference<Handler.Callback> owner;

    private ActivityHandler(Handler.Callback owner) {
        super(Looper.getMainLooper());
        this.owner = new WeakReference<Handler.Callback>(owner);
    }

    public static ActivityHandler create(Handler.Callback owner) {
        return new ActivityHandler(owner);
    }

    @Override
    public void handleMessage(Message msg) {
        // If the owner was collected or release() ran, get() returns null and the message is
        // dropped.
        Handler.Callback callback = owner.get();
        if (callback != null) {
            callback.handleMessage(msg);
        }
    }

    /** Drops pending messages and lets go of the owner. */
    public void release() {
        removeCallbacksAndMessages(null);
        owner.clear();
    }
}
