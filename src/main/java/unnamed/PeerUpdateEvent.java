/*
 * Immutable pair of a device and a kind code, both fixed in the constructor.
 */
package unnamed;

/** Event: kind 1 puts a known device on the radar, kind 2 takes it off. */
public final class PeerUpdateEvent {
    public final DeviceEvent device;
    public final int kind;

    public PeerUpdateEvent(DeviceEvent device, int kind) {
        this.device = device;
        this.kind = kind;
    }
}
