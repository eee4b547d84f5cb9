/*
 * Groups the peer link's message types; ConnectPayload's device field is mutable and starts null.
 */
package unnamed;

/** A peer phone's link to this one. */
public final class PeerConnection {
    /** Event 11: a peer phone asks to connect. */
    public static final class ConnectPayload {
        public DeviceEvent device;
    }
}
