/*
 * Carries one received app-share packet to its listeners. It copies the action, both endpoints and
 * the package list, and adds the requesting device. The package list is the packet's own list
 * object, not a copy.
 */
package unnamed;

import java.util.ArrayList;

/** Event: an app-share packet arrived (action 0 ask, 1 agreed, 2 refused, 3 send these apps). */
public final class AppShareEvent {
    public final DeviceEvent requester, from, to;
    public final int action;
    public final ArrayList<String> packages;

    public AppShareEvent(DeviceEvent requester, AppShareReplyPacket p) {
        this.requester = requester;
        this.from = p.from;
        this.to = p.to;
        this.action = p.action;
        this.packages = p.packages;
    }
}
