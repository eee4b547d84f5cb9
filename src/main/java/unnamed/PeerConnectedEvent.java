/*
 * Immutable holder of one DeviceEvent, set in the constructor.
 */
package unnamed;

/** Event: a joining peer was let in (posted on the host). */
public final class PeerConnectedEvent {
    public final DeviceEvent device;

    public PeerConnectedEvent(DeviceEvent device) {
        this.device = device;
    }
}
