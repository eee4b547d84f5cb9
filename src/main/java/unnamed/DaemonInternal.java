/*
 * Only static fields change here: setListener and setEnabled store their arguments, start records
 * the builder as running, and stop sets it back to null.
 */
package unnamed;

import android.content.Context;

import com.lachesis.common.AlexListener;

/** Keep-alive daemon state; no daemon process is run in this build. */
public final class DaemonInternal {
    static AlexListener listener;
    static boolean enabled;
    static DaemonBuilder running;

    public static void setListener(AlexListener l) {
        listener = l;
    }

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    public static void start(Context context, DaemonBuilder builder) {
        running = builder;
    }

    public static void stop(Context context) {
        running = null;
    }
}
