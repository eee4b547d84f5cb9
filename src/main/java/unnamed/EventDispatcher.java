/*
 * Forwards a Bundle to the static listener as a "fileDeal" event, dropping it while no listener is
 * set.
 */
package unnamed;

import android.os.Bundle;

public final class EventDispatcher {
    public static EventSink listener;

    public static void sendFileDeal(Bundle bundle) {
        if (listener == null) {
            return;
        }
        listener.onFbEvent("fileDeal", bundle);
    }
}
