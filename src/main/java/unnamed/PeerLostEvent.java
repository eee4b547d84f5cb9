/*
 * Immutable holder of the vanished host's DeviceEvent, fixed at construction.
 */
package unnamed;

/** Event: a host's network is no longer in the scan results. */
public final class PeerLostEvent {
    public final DeviceEvent device;

    public PeerLostEvent(DeviceEvent device) {
        this.device = device;
    }
}
