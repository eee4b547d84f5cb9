/*
 * A process-wide list of StarkListener callbacks; registerListener appends under the class lock
 * and adds a listener again if it is already present.
 */
package unnamed;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/** Listeners for Stark ad SDK events. */
public final class StarkHook {
    public static final List<StarkListener> listeners = new ArrayList<>();

    public static synchronized void registerListener(StarkListener listener) {
        listeners.add(listener);
    }

    public interface StarkListener {
        void onEvent(int tag, Bundle extras);

        void onEventOnce(int tag, Bundle extras);
    }
}
