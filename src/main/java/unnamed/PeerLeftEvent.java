/*
 * Immutable holder of the departed peer's DeviceEvent, fixed at construction.
 */
package unnamed;

/** Event: a peer's link closed. */
public final class PeerLeftEvent {
    public final DeviceEvent device;

    public PeerLeftEvent(DeviceEvent device) {
        this.device = device;
    }
}
