/*
 * Keeps one session object whose start, prepare and stop calls drive TransferManager. start makes
 * it active, prepare switches it to hotspot mode and listens for peers, and stop undoes both. The
 * file list is shared with the web server's workers, which read it on each request.
 */
package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The web share session: the files this phone offers to a browser, and the transfer link that a
 * peer phone joining the hotspot uses. With keepAlive, stopping leaves the peers' links open, so a
 * peer handed on to the transfer screen stays connected.
 */
public final class SessionManager {
    private static SessionManager instance;
    /**
     * A copy-on-write list, so a worker iterating it while files are added reads a fixed snapshot
     * and never throws ConcurrentModificationException.
     */
    public final List<FileItem2> files = new CopyOnWriteArrayList<FileItem2>();
    /**
     * False by default, so stop closes every peer link unless setKeepAlive(true) was called first.
     */
    private boolean keepAlive;
    /**
     * Volatile so that isRunning, called from another thread, sees the latest start or stop.
     */
    private volatile boolean running;

    public static synchronized SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }
        return instance;
    }

    public void setKeepAlive(boolean keepAlive) {
        this.keepAlive = keepAlive;
    }

    public void start() {
        running = true;
        TransferManager.getInstance().setActive(true);
    }

    /** The hotspot is up: peers that join it are heard. */
    public void prepare() {
        TransferManager manager = TransferManager.getInstance();
        manager.apMode = true;
        manager.setDiscovering(true);
    }

    public boolean isRunning() {
        return running;
    }

    public void stop() {
        running = false;
        TransferManager manager = TransferManager.getInstance();
        manager.setActive(false);
        manager.setDiscovering(false);
        if (!keepAlive) {
            manager.closeAll();
        }
    }

    public void addFiles(List<FileItem2> items) {
        files.addAll(items);
    }

    /** Answers a peer's request to connect: reject closes its link, otherwise it is accepted. */
    public void connectToPeer(DeviceEvent peer, boolean reject) {
        if (reject) {
            TransferManager.getInstance().disconnect(peer);
        } else {
            TransferManager.getInstance().acceptPeer(peer, true);
        }
    }
}
