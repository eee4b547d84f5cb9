/*
 * Packet body for one app-share step: the action code, sender, receiver and package names are all
 * fixed when it is built.
 */
package unnamed;

import java.util.ArrayList;

/**
 * App sharing between peers: action 0 asks for the app list, 1 agrees, 2 refuses, 3 asks for the
 * listed packages, 4 carries the app list.
 */
public class AppShareReplyPacket extends Packet {
    public final int action;
    public final DeviceEvent from, to;
    public final ArrayList<String> packages;
    /**
     * The constructor leaves this null and it is not final, so the app list is attached after the
     * packet is built.
     */
    public ArrayList<AppCatalog.App> apps;

    public AppShareReplyPacket(int action, DeviceEvent from, DeviceEvent to, ArrayList<String> packages) {
        this.action = action;
        this.from = from;
        this.to = to;
        this.packages = packages;
    }
}
