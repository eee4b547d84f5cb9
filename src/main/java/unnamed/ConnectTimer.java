/*
 * Keeps one shared timeout on the main looper that, after 30000 ms, posts ConnectTimeoutEvent on
 * the default EventBus; stop cancels it.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import org.greenrobot.eventbus.EventBus;

/** Posts ConnectTimeoutEvent when joining a host's network takes longer than 30 s. */
public final class ConnectTimer {
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            EventBus.getDefault().post(new ConnectTimeoutEvent());
        }
    };

    public static void start() {
        // Dropping the pending run first makes a second start restart the window instead of firing
        // twice.
        handler.removeCallbacks(timeout);
        handler.postDelayed(timeout, 30000);
    }

    public static void stop() {
        handler.removeCallbacks(timeout);
    }
}
