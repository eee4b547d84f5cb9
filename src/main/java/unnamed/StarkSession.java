/*
 * A process-wide list of SessionListener callbacks, kept like StarkHook's: registerListener
 * appends under the class lock without checking for duplicates.
 */
package unnamed;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/** Listeners for Stark ad SDK session data. */
public final class StarkSession {
    public static final List<SessionListener> listeners = new ArrayList<>();

    public static synchronized void registerListener(SessionListener listener) {
        listeners.add(listener);
    }

    public interface SessionListener {
        void onEvent(int tag, Bundle extras);

        void onSession(Bundle extras);
    }
}
