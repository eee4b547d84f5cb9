/*
 * Holds the host's member list as given; the reference is final, but the list stays mutable.
 */
package unnamed;

import java.util.ArrayList;

/** Event: the host sent the list of the other members of the session. */
public final class PeerListEvent {
    public final ArrayList<DeviceEvent> peers;

    public PeerListEvent(ArrayList<DeviceEvent> peers) {
        this.peers = peers;
    }
}
