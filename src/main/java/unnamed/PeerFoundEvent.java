/*
 * Immutable holder of the found host's DeviceEvent, set in the constructor.
 */
package unnamed;

/** Event: a host was found by its network name. */
public final class PeerFoundEvent {
    public final DeviceEvent device;

    public PeerFoundEvent(DeviceEvent device) {
        this.device = device;
    }
}
