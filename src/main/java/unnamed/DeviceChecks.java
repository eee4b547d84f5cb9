/*
 * isValid is true only for a non-null device with a live connection.
 */
package unnamed;

/** Checks on a peer before something is sent to it. */
public final class DeviceChecks {
    public static boolean isValid(DeviceEvent device) {
        return device != null && device.connection != null;
    }
}
