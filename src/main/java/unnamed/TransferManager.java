/*
 * Keeps one TransferManager per process: peers lists every known member, connectedPeers those with
 * a direct link, client the link to a host, server the listener while hosting. Screens call the
 * public methods; each link's reader thread calls onReceive and onClosed. Outgoing files become
 * rows in DataManager.items via sendFile and TransferEvent 10, then return through sendPacket to
 * stream; incoming ones are read inline by receive.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.text.TextUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.io.ObjectInputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * The transfer core, one per process: the host's server, the links to peers, and chat lines and
 * files going both ways. Network threads report to the screens through EventBus events.
 */
public final class TransferManager {
    /** Settings (system properties): the host's address (else the network's gateway) and the ports. */
    public static String host = System.getProperty("transfer.host");
    public static int tcpPort = Integer.getInteger("transfer.tcp_port", 16543);
    public static int udpPort = Integer.getInteger("transfer.udp_port", 16542);

    public interface ProgressListener {
        void onSendProgress(long bytesPerSecond);
    }

    public interface PeerListener {
        void onPeerJoined(DeviceEvent peer);

        void onPeerLeft(DeviceEvent peer);

        void onChatReceived(ChatReceived chat);
    }

    private static TransferManager instance;
    private static LifecycleAdapter watcher;
    public ProgressListener progressListener;
    public PeerListener peerListener;
    /** listening: joins are heard; apMode: this phone hosts; mode 4: the user is inviting friends. */
    public volatile boolean listening, hosting, apMode, active;
    public volatile int mode;
    /**
     * Members counting this phone: two entries in peers give 3, though updatePeers sets it from
     * the host's list instead.
     */
    public int peerCount;
    public ClientThread client;
    private TransferServer server;
    /**
     * While true, onClosed on a host tells the remaining peers of each leave and resends their
     * member lists.
     */
    private boolean broadcasting;
    public final ArrayList<File> pendingFiles = new ArrayList<>();
    public final ArrayList<DeviceEvent> peers = new ArrayList<>();
    /**
     * The subset of peers that had a link when addPeer added them; onClosed, disconnect and reset
     * remove them again.
     */
    public final ArrayList<DeviceEvent> connectedPeers = new ArrayList<>();
    /**
     * Session byte totals and the elapsedRealtime of the first progress call; reset and closeAll
     * leave all three untouched.
     */
    public long totalSize, doneSize, startTime;

    public static synchronized TransferManager getInstance() {
        if (instance == null) {
            instance = new TransferManager();
        }
        return instance;
    }

    /**
     * Order: a non-empty host setting (a failed lookup throws), then the Wi-Fi DHCP gateway, then
     * loopback when no manager, DHCP info or nonzero gateway exists.
     */
    static InetAddress hostAddress(WifiManager wm) throws IOException {
        if (!TextUtils.isEmpty(host)) {
            return InetAddress.getByName(host);
        }
        DhcpInfo dhcp = wm == null ? null : wm.getDhcpInfo();
        return dhcp != null && dhcp.gateway != 0 ? WifiUtils.intToInetAddress(dhcp.gateway) : InetAddress.getLoopbackAddress();
    }

    private static DeviceEvent self() {
        return DeviceEvent.fromContext(Globals.appContext);
    }

    private static void post(Object event) {
        EventBus.getDefault().post(event);
    }

    public void init() {
        apMode = false;
        mode = 0;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /** Drops the session: every link and peer (the host keeps its server). */
    public synchronized void reset() {
        // close nulls each connection before shutdown, so onClosed for these links changes no
        // lists.
        for (DeviceEvent p : connectedPeers) {
            close(p);
        }
        peers.clear();
        connectedPeers.clear();
        peerCount = 0;
        mode = 0;
        broadcasting = false;
        stopClient();
    }

    public synchronized void closeAll() {
        reset();
        // Stopping the server lets a later setDiscovering(true) in AP mode start a new one.
        if (server != null) {
            server.close();
            server = null;
        }
        hosting = false;
    }

    /** The session is over: its links close, and the hosts found for it are dropped. */
    public void release() {
        closeAll();
        DataManager dm = DataManager.getInstance();
        synchronized (dm.lock) {
            dm.foundDevices.clear();
        }
    }

    public synchronized void setDiscovering(boolean on) {
        listening = on;
        // A server starts only in AP mode and only while none is set; hosting becomes true only
        // when start succeeds.
        if (on && apMode && server == null) {
            try {
                server = new TransferServer();
                server.start();
                hosting = true;
            } catch (IOException e) {
                hosting = false;
            }
        }
    }

    public synchronized void stopClient() {
        if (client != null) {
            client.close();
            client = null;
        }
    }

    public void cancelConnect() {
        stopClient();
    }

    private static void close(DeviceEvent peer) {
        ClientThread link = peer.connection;
        peer.connection = null;
        if (link != null) {
            link.shutdown();
        }
    }

    public boolean hasSession(DeviceEvent peer) {
        return peer != null && peer.connection != null;
    }

    /** Adds the peer once (matched by object or link) and returns the one kept. */
    public synchronized DeviceEvent addPeer(DeviceEvent peer) {
        for (DeviceEvent p : peers) {
            // Two objects sharing a link count as one peer; && binds first, so two unlinked peers
            // never match.
            if (p == peer || p.connection != null && p.connection == peer.connection) {
                return p;
            }
        }
        peers.add(peer);
        if (peer.connection != null) {
            connectedPeers.add(peer);
        }
        peerCount = peers.size() + 1;
        return peer;
    }

    public void attachPeer(DeviceEvent peer) {
        addPeer(peer);
    }

    public void acceptPeer(DeviceEvent peer, boolean reply) {
        // Marking accepted first lets onReceive accept file headers from this peer; reply sends
        // this phone's identity, which the joiner handles as admission.
        peer.accepted = true;
        addPeer(peer);
        if (reply) {
            peer.send(self());
        }
    }

    /** The host user lets a joining peer in. */
    public void admit(DeviceEvent peer) {
        acceptPeer(peer, true);
        // The events go out after the reply, so the screens learn of the peer once it has been
        // told it is in.
        post(new PeerConnectedEvent(peer));
        post(new OthersApkEvent(peer, -1));
    }

    /** The host user turns a joining peer away. */
    public void refuse(DeviceEvent peer) {
        ClientThread link = peer.connection;
        // Detached before RejectInfo goes out, so onClosed changes no lists for this link; the
        // joiner gets reason 1 and shuts on its side.
        peer.connection = null;
        if (link != null) {
            link.send(new RejectInfo(1));
            link.shutdown();
        }
    }

    public void confirmPeer(DeviceEvent peer) {
        peer.accepted = true;
    }

    /** Asks again to join over a link that is already open. */
    public void requestConnect(DeviceEvent peer) {
        peer.requesting = true;
        peer.send(self());
    }

    public synchronized void disconnect(DeviceEvent peer) {
        if (peer == null) {
            return;
        }
        // The leave packet goes out before the link closes; the other side matches it to its
        // link's device and only sets notifyLeave.
        peer.send(new JoinPacket(self(), 0));
        close(peer);
        peers.remove(peer);
        connectedPeers.remove(peer);
        peerCount = peers.size() + 1;
    }

    /** The peer with the direct link through which the device is reached. */
    public synchronized DeviceEvent findRelay(DeviceEvent device) {
        // A null device, or one with its own link, is its own relay.
        if (device == null || device.connection != null) {
            return device;
        }
        // Then a linked peer with the same id, which covers a separate DeviceEvent copy lacking
        // the link.
        for (DeviceEvent p : connectedPeers) {
            if (TextUtils.equals(p.id, device.id)) {
                return p;
            }
        }
        ClientThread link = client;
        // Then the device of the outgoing client link, the host when this phone joined one.
        if (link != null && link.device != null && link.device.connection != null) {
            return link.device;
        }
        // Last resort: the first linked peer, else the device itself, which then has no link.
        return connectedPeers.isEmpty() ? device : connectedPeers.get(0);
    }

    public synchronized void updatePeers(ArrayList<DeviceEvent> list) {
        // Only name and avatar of peers already known are refreshed; ids not in peers are not
        // added, though they count toward peerCount.
        peerCount = list.size() + 1;
        for (DeviceEvent l : list) {
            for (DeviceEvent p : peers) {
                if (TextUtils.equals(p.id, l.id)) {
                    p.name = l.name;
                    p.avatar = l.avatar;
                }
            }
        }
    }

    /** A file row goes out as its file; any other packet is sent to the target, or to all. */
    public void sendPacket(DeviceEvent target, Packet packet) {
        // A chat packet with a ChatMessage is a file row: incoming ones are dropped, outgoing ones
        // stream over the relay's link or fail at once.
        if (packet instanceof ChatPacket && ((ChatPacket) packet).message != null) {
            ChatMessage m = ((ChatPacket) packet).message;
            if (m.outgoing) {
                DeviceEvent to = findRelay(target);
                packet.sender = self();
                if (to == null || to.connection == null) {
                    finished(m, to, false);
                } else {
                    to.connection.sendFile((ChatPacket) packet, to);
                }
            }
            return;
        }
        if (target == null) {
            broadcast(packet);
        } else {
            findRelay(target).send(packet);
        }
    }

    /** Sends to every linked peer but the one the packet is about. */
    public synchronized void broadcast(Packet packet) {
        for (DeviceEvent p : connectedPeers) {
            // Only a JoinPacket names a peer; that peer is skipped by identity, every other packet
            // reaches all linked peers.
            if (!(packet instanceof JoinPacket) || ((JoinPacket) packet).device != p) {
                p.send(packet);
            }
        }
    }

    /** While on, the host keeps every peer told of the other members (itself included). */
    public synchronized void setBroadcasting(boolean on) {
        broadcasting = on;
        // Only a running host sends; switching off just stops onClosed from resending.
        if (on && hosting) {
            for (DeviceEvent p : connectedPeers) {
                // Each peer gets the members minus itself plus the host, e.g. with peers A and B,
                // A receives B and the host.
                ArrayList<DeviceEvent> others = new ArrayList<>(peers);
                others.remove(p);
                others.add(self());
                p.send(others);
            }
        }
    }

    public boolean isTransferring() {
        DataManager dm = DataManager.getInstance();
        synchronized (dm.lock) {
            // True while any file row remains; finished removes rows whether they succeed or fail.
            return !dm.items.isEmpty();
        }
    }

    /** Sends a chat line in the name of from (this phone when null) to every peer but except. */
    public synchronized void sendText(String text, DeviceEvent from, DeviceEvent except) {
        ChatPacket packet = new ChatPacket(text);
        packet.sender = from != null ? from : self();
        for (DeviceEvent p : connectedPeers) {
            if (p != except) {
                p.send(packet);
            }
        }
        // Only this phone's own lines go to history, saved against the first linked peer or null
        // when there is none.
        if (from == null) {
            ConnectRecorder.history(new ChatMessage(text, 1), connectedPeers.isEmpty() ? null : connectedPeers.get(0));
        }
    }

    /** The host passes a peer's chat line on to the other peers. */
    public void forwardChat(ChatMessage message, DeviceEvent sender) {
        if (hosting && sender != null) {
            // The sender's relay is excluded, so the line does not go back over the link it came
            // in on.
            sendText(String.valueOf(message.text), sender, findRelay(sender));
        }
    }

    /** The callback hears when the app's screens come to the front or leave it. */
    public static void watchPeer(DeviceEvent peer, LifecycleAdapter callback) {
        // Watcher is registered only while watcher is still null, so later calls just swap the
        // callback it forwards to.
        if (watcher == null) {
            ((Application) Globals.appContext.getApplicationContext()).registerActivityLifecycleCallbacks(new Watcher());
        }
        watcher = callback;
    }

    static final class Watcher implements Application.ActivityLifecycleCallbacks {
        public void onActivityStarted(Activity a) {
            watcher.onStart2();
        }

        public void onActivityStopped(Activity a) {
            watcher.onStop();
        }

        public void onActivityCreated(Activity a, Bundle b) {
        }

        public void onActivityResumed(Activity a) {
        }

        public void onActivityPaused(Activity a) {
        }

        public void onActivitySaveInstanceState(Activity a, Bundle b) {
        }

        public void onActivityDestroyed(Activity a) {
        }
    }

    /** Asks the device for its app list. */
    public void request(DeviceEvent device, Context context) {
        // App-share action 0 asks for the list; reject uses action 2 and connect action 4 with the
        // list attached, all naming this phone as sender.
        findRelay(device).send(new AppShareReplyPacket(0, DeviceEvent.fromContext(context), device, null));
    }

    public void reject(DeviceEvent device, Context context) {
        findRelay(device).send(new AppShareReplyPacket(2, DeviceEvent.fromContext(context), device, null));
    }

    /** Sends this phone's app list to the device. */
    public void connect(DeviceEvent device) {
        AppShareReplyPacket packet = new AppShareReplyPacket(4, self(), device, null);
        packet.apps = AppCatalog.installed(Globals.appContext);
        device.send(packet);
    }

    public void addFiles(ArrayList<FileItem2> items) {
        for (FileItem2 item : items) {
            pendingFiles.add(item.getFile());
        }
    }

    public void sendFilesTo(Context context, DeviceEvent peer) {
        ArrayList<DeviceEvent> one = new ArrayList<>();
        one.add(peer);
        sendFilesToAll(context, one);
    }

    public void sendFilesToAll(Context context, ArrayList<DeviceEvent> targets) {
        // The queue is snapshotted and emptied first, so every target gets the same files: two
        // targets and three files make six rows.
        ArrayList<File> files = new ArrayList<>(pendingFiles);
        pendingFiles.clear();
        for (DeviceEvent peer : targets) {
            for (File f : files) {
                sendFile(peer, f, f.getName());
            }
        }
    }

    /** Adds the file's row (TransferEvent 10); the screen then hands it back to sendPacket. */
    void sendFile(DeviceEvent peer, File file, String title) {
        ChatMessage m = ChatMessage.forFile(file, title, file.length(), true);
        DataManager dm = DataManager.getInstance();
        synchronized (dm.lock) {
            dm.items.add(m);
        }
        totalSize += m.size;
        post(new TransferEvent(10, new ChatPacket(m, peer)));
    }

    /** Progress of a file row, reported as TransferEvent 4 for each new percent. */
    void progress(ChatMessage m, long done, int bytes) {
        long now = SystemClock.elapsedRealtime();
        if (startTime == 0) {
            startTime = now;
        }
        // doneSize sums bytes of every row in both directions, so the rate is a session average:
        // 3,000,000 bytes 1500 ms after the first call gives 2,000,000 per second.
        doneSize += bytes;
        ProgressListener l = progressListener;
        if (l != null && m.outgoing) {
            l.onSendProgress(doneSize * 1000 / Math.max(1, now - startTime));
        }
        // Posted only on a change below 100, e.g. 50,000 of 200,000 gives 25; max with 1 avoids
        // dividing by zero for an empty row.
        int percent = (int) (done * 100 / Math.max(1, m.size));
        if (percent != m.progress && percent < 100) {
            m.progress = percent;
            post(new TransferEvent(4, m));
        }
    }

    void finished(ChatMessage m, DeviceEvent peer, boolean ok) {
        // The row leaves DataManager.items either way; success posts 5 then 19 when sent or 6 when
        // received, failure marks it failed and posts 14.
        DataManager dm = DataManager.getInstance();
        synchronized (dm.lock) {
            dm.items.remove(m);
        }
        if (ok) {
            m.progress = 100;
            m.done = m.outgoing;
            ConnectRecorder.history(m, peer);
            post(new TransferEvent(5, m));
            post(new TransferEvent(m.outgoing ? 19 : 6, m));
        } else {
            m.failed = true;
            post(new TransferEvent(14, m));
        }
    }

    /** Reads a file's bytes after its header into the receive folder. */
    private void receive(ClientThread link, ChatPacket header, ObjectInputStream in) throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), "TShare");
        dir.mkdirs();
        String name = new File(header.title).getName();
        File file = new File(dir, name);
        // A clash gets a numeric prefix, e.g. a.jpg, then 1_a.jpg, then 2_a.jpg.
        for (int i = 1; file.exists(); i++) {
            file = new File(dir, i + "_" + name);
        }
        ChatMessage m = ChatMessage.forFile(file, name, header.size, false);
        DataManager dm = DataManager.getInstance();
        synchronized (dm.lock) {
            dm.items.add(m);
        }
        ChatPacket row = new ChatPacket(m, null);
        row.sender = header.sender;
        post(new TransferEvent(10, row));
        boolean ok = false;
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buf = new byte[32768];
                // Reads exactly header.size bytes, at most 32768 per read, from the shared object
                // stream so the next object starts right after; an early end throws EOFException.
                for (long done = 0; done < header.size; ) {
                    int n = in.read(buf, 0, (int) Math.min(buf.length, header.size - done));
                    if (n < 0) {
                        throw new EOFException();
                    }
                    out.write(buf, 0, n);
                    done += n;
                    progress(m, done, n);
                }
                ok = true;
            } finally {
                out.close();
            }
        } finally {
            // Runs even when reading fails, so the row always gets its final event; any exception
            // still reaches the reader thread.
            finished(m, link.device, ok);
        }
    }

    /** What arrived on a link (on its reader thread). */
    @SuppressWarnings("unchecked")
    void onReceive(ClientThread link, Object o, ObjectInputStream in) throws IOException {
        if (o instanceof DeviceEvent) {
            DeviceEvent d = (DeviceEvent) o;
            if (link.incoming) {
                // a peer asks to join this host: the rules may refuse it, else the user answers (event 11)
                int reason = RequestHandler.check(this);
                if (reason != 0) {
                    link.send(new RejectInfo(reason));
                    link.shutdown();
                    return;
                }
                // Tying link and device both ways attributes later packets on this link to d.
                d.connection = link;
                d.sender = true;
                link.device = d;
                PeerConnection.ConnectPayload request = new PeerConnection.ConnectPayload();
                request.device = d;
                post(new TransferEvent(11, request));
            } else {
                // the host let this phone in
                DeviceEvent h = link.device;
                // The link's existing device object is updated in place rather than replaced by d,
                // so anything already holding it sees the host's identity.
                h.name = d.name;
                h.avatar = d.avatar;
                h.id = d.id;
                h.version = d.version;
                h.accepted = true;
                h.requesting = false;
                h.connection = link;
                post(new TransferEvent(2));
                post(new TransferEvent(12, new RequestHandler.Result(h, null)));
                post(new OthersApkEvent(h, -1));
            }
        } else if (o instanceof RejectInfo) {
            // The link is shut before the screens hear of the refusal; the RejectInfo travels as
            // the result's second field.
            link.shutdown();
            post(new TransferEvent(7, new RequestHandler.Result(link.device, o)));
        } else if (o instanceof ChatPacket) {
            ChatPacket p = (ChatPacket) o;
            if (p.sender == null) {
                p.sender = link.device;
            }
            // An empty text marks a file header whose bytes follow on this stream, so they are
            // read here at once; an unaccepted sender's link is shut instead.
            if (TextUtils.isEmpty(p.text)) {
                if (link.device == null || !link.device.accepted) {
                    link.shutdown();
                    return;
                }
                receive(link, p, in);
                return;
            }
            // Saved to history against the link's device even when the line was relayed from
            // another member.
            ConnectRecorder.history(new ChatMessage(p.text, 2), link.device);
            PeerListener l = peerListener;
            if (l != null) {
                l.onChatReceived(new ChatReceived(p.text, p.sender));
            }
        } else if (o instanceof JoinPacket) {
            JoinPacket j = (JoinPacket) o;
            PeerListener l = peerListener;
            // A kind 0 packet about the link's own device is that peer leaving, so only
            // notifyLeave is set; otherwise the listener hears kind 1 as a join, any other as a
            // leave.
            if (j.kind == 0 && DeviceEvent.same(j.device, link.device)) {
                link.device.notifyLeave = true;
            } else if (l != null) {
                if (j.kind == 1) {
                    l.onPeerJoined(j.device);
                } else {
                    l.onPeerLeft(j.device);
                }
            }
        } else if (o instanceof AppShareReplyPacket) {
            AppShareReplyPacket p = (AppShareReplyPacket) o;
            // Action 4 carries the sender's app list, stored by its id with the count posted; any
            // other action reaches the screens as AppShareEvent.
            if (p.action == 4) {
                AppCatalog.getInstance().put(link.device.id, p.apps);
                post(new OthersApkEvent(link.device, p.apps.size()));
            } else {
                post(new AppShareEvent(link.device, p));
            }
        } else if (o instanceof ArrayList) {
            // A bare ArrayList is a host's member list from setBroadcasting; its elements are cast
            // unchecked.
            post(new PeerListEvent((ArrayList<DeviceEvent>) o));
        }
    }

    /** A link ended; quiet when this phone closed it. */
    void onClosed(ClientThread link, boolean quiet) {
        DeviceEvent d = link.device;
        synchronized (this) {
            if (link == client) {
                client = null;
            }
        }
        if (quiet || d == null) {
            return;
        }
        // A link no longer attached to d changes no lists; an outgoing one still tells the screens
        // with TransferEvent 13.
        if (d.connection != link) {
            if (!link.incoming) {
                post(new TransferEvent(13, d));
            }
            return;
        }
        d.connection = null;
        synchronized (this) {
            peers.remove(d);
            connectedPeers.remove(d);
            peerCount = peers.size() + 1;
        }
        post(new PeerLeftEvent(d));
        // A broadcasting host tells the remaining peers who left, then resends each its member
        // list.
        if (hosting && broadcasting) {
            broadcast(new JoinPacket(d, 0));
            setBroadcasting(true);
        }
    }

    /** Asks the peer to send the chosen apps (app-share action 3). */
    public static final class AskForApps implements Runnable {
        private final TransferManager manager;
        private final DeviceEvent peer;
        private final ArrayList<AppCatalog.App> apps;

        public AskForApps(TransferManager manager, DeviceEvent peer, ArrayList<AppCatalog.App> apps) {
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

    /** Sends the APKs of the asked packages to the device that asked. */
    public static final class SendApks implements Runnable {
        private final TransferManager manager;
        private final Context context;
        private final ArrayList<String> packages;
        private final DeviceEvent device;

        public SendApks(TransferManager manager, Context context, ArrayList<String> packages, DeviceEvent device) {
            this.manager = manager;
            this.context = context;
            this.packages = packages;
            this.device = device;
        }

        @Override
        public void run() {
            // The relay is chosen once for all packages; each found APK becomes a file row named
            // after its package, and packages without one are skipped.
            DeviceEvent to = manager.findRelay(device);
            for (String pkg : packages) {
                File apk = AppCatalog.apkOf(context, pkg);
                if (apk != null) {
                    manager.sendFile(to, apk, pkg + ".apk");
                }
            }
        }
    }
}
