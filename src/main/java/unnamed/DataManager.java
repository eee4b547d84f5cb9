/*
 * Eager singleton; lock guards foundDevices, and getDevices copies its values under that lock so
 * callers iterate a copy that later map changes do not touch.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

/** Hosts found by Wi-Fi scans, and the file rows of the running session still in flight. */
public final class DataManager {
    public static boolean debug;
    private static final DataManager instance = new DataManager();
    public final Object lock = new Object();
    public final HashMap<String, DeviceEvent> foundDevices = new HashMap<>();
    public final ArrayList<ChatMessage> items = new ArrayList<>();

    public static DataManager getInstance() {
        return instance;
    }

    public Collection<DeviceEvent> getDevices() {
        synchronized (lock) {
            return new ArrayList<>(foundDevices.values());
        }
    }
}
