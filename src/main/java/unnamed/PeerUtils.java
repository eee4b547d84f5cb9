/*
 * Checks peer features by version: a null device, or version 0 and below, means no app requests.
 */
package unnamed;

/** What a peer's app version supports. */
public final class PeerUtils {
    public static boolean supportsAppRequest(DeviceEvent device) {
        return device != null && device.version >= 1;
    }
}
