/*
 * Keeps one shared handler whose broadcast receiver records the wall-clock time of the latest
 * screen-on; any other broadcast leaves the time unchanged.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Screen receiver of the locker guide: keeps the time of the last screen-on. */
public final class ScreenReceiverHandler {
    private static ScreenReceiverHandler instance;
    public final Context context;
    /**
     * Milliseconds since the epoch of the last screen-on, and 0 until the receiver first sees one.
     */
    public long lastScreenOn;
    public final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                lastScreenOn = System.currentTimeMillis();
            }
        }
    };

    private ScreenReceiverHandler(Context context) {
        this.context = context;
    }

    public static synchronized ScreenReceiverHandler getInstance(Context context) {
        if (instance == null) {
            // Only the application context is kept, so the singleton never holds on to an activity
            // or service that was passed in.
            instance = new ScreenReceiverHandler(context.getApplicationContext());
        }
        return instance;
    }
}
