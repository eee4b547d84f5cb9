/*
 * Serializable base for peer messages; target is transient, so it arrives null and must be set
 * locally.
 */
package unnamed;

import java.io.Serializable;

/** Base of what peers send each other over their TCP link (Java serialization). */
public abstract class Packet implements Serializable {
    /** The device that wrote it (set on the wire), and the local peer it is meant for. */
    public DeviceEvent sender;
    public transient DeviceEvent target;
}
