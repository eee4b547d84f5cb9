package unnamed;

import java.util.ArrayList;

/** Asks the peer to send the chosen apps (app-share action 3). */
public final class TransferManager$2 implements Runnable {
    private final TransferManager manager;
    private final DeviceEvent peer;
    private final ArrayList<AppCatalog.App> apps;

    public TransferManager$2(TransferManager manager, DeviceEvent peer, ArrayList<AppCatalog.App> apps) {
        this.manager = manager;
        this.peer = peer;
        this.apps = apps;
    }

    @Override
    public void run() {
        ArrayList<String> packages = new ArrayList<>();
        for (AppCatalog.App app : apps) {
            packages.add(app.packageName);
        }
        manager.findRelay(peer).send(new AppShareReplyPacket(3, DeviceEvent.fromContext(Globals.appContext), peer, packages));
    }
}
