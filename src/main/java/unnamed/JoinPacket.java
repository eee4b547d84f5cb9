/*
 * An immutable message that pairs a DeviceEvent with an int kind; both fields are set once in the
 * constructor.
 */
package unnamed;

/** Tells the session a member joined (kind 1) or is leaving (kind 0). */
public final class JoinPacket extends Packet {
    public final DeviceEvent device;
    public final int kind;

    public JoinPacket(DeviceEvent device, int kind) {
        this.device = device;
        this.kind = kind;
    }
}
