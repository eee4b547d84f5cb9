/*
 * Immutable holder of the removed peer's DeviceEvent, set once.
 */
package unnamed;

/** Event: a peer was taken off the radar. */
public final class PeerRemovedEvent {
    public final DeviceEvent device;

    public PeerRemovedEvent(DeviceEvent device) {
        this.device = device;
    }
}
