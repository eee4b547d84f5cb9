/*
 * Sets up the link, then serves it on two threads: run reads packets and a single-thread writer
 * sends them. An outgoing link first connects to the host address and TCP port that
 * TransferManager gives, with a ten-second timeout, while an incoming link already holds its
 * socket. Writer tasks block in stream() until run has built the output stream or the link closes.
 * Each object read goes to TransferManager.onReceive until a read fails or close is called; run
 * then closes the link and reports onClosed, passing whether shutdown asked for it.
 */
package unnamed;

import android.net.wifi.WifiManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

/**
 * One TCP link to a peer: it connects out to the host (or wraps a socket the host accepted), reads
 * packets on its own thread and writes them, files included, in order on a writer thread.
 */
public final class ClientThread extends Thread {
    /**
     * Class names resolveClass accepts; any other class named in the incoming stream makes
     * readObject throw, which ends the link. ArrayList is listed so packets can carry lists.
     */
    private static final List<String> PACKETS = Arrays.asList(Packet.class.getName(), ChatPacket.class.getName(),
            JoinPacket.class.getName(), AppShareReplyPacket.class.getName(), TransferMessage.class.getName(),
            DeviceEvent.class.getName(), RejectInfo.class.getName(), AppCatalog.App.class.getName(), ArrayList.class.getName());
    /**
     * True when wrapping a socket the host accepted; run then skips connecting.
     */
    final boolean incoming;
    private final WifiManager wifiManager;
    /**
     * The host for an outgoing link; the socket constructor leaves it null.
     */
    public DeviceEvent device;
    private Socket socket;
    /**
     * Null until run builds it; set and waited on under this object's monitor.
     */
    private ObjectOutputStream out;
    /**
     * One thread, so queued sends and files go out whole and in queue order.
     */
    private final ExecutorService writer = Executors.newSingleThreadExecutor();
    /**
     * closed stops the read loop and wakes stream(); quiet is set only by shutdown and is passed
     * to onClosed.
     */
    private volatile boolean closed, quiet;

    public ClientThread(WifiManager wifiManager, DeviceEvent host) {
        this.wifiManager = wifiManager;
        this.device = host;
        this.incoming = false;
        setDaemon(true);
    }

    ClientThread(Socket socket) {
        this.wifiManager = null;
        this.socket = socket;
        this.incoming = true;
        setDaemon(true);
    }

    @Override
    public void run() {
        TransferManager manager = TransferManager.getInstance();
        try {
            if (!incoming) {
                Socket s = new Socket();
                // A failed or slow connect throws into the catch below, so the link ends and is
                // reported closed.
                s.connect(new InetSocketAddress(TransferManager.hostAddress(wifiManager), TransferManager.tcpPort), 10000);
                socket = s;
            }
            synchronized (this) {
                out = new ObjectOutputStream(new BufferedOutputStream(socket.getOutputStream()));
                // Pushes the stream header out at once; the peer's ObjectInputStream constructor
                // blocks until it reads that header.
                out.flush();
                // Wakes writer tasks already waiting in stream().
                notifyAll();
            }
            ObjectInputStream in = new ObjectInputStream(new BufferedInputStream(socket.getInputStream())) {
                @Override
                protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                    // only the packets peers send and the lists that carry them
                    if (!PACKETS.contains(desc.getName())) {
                        throw new InvalidClassException(desc.getName(), "not a packet");
                    }
                    return super.resolveClass(desc);
                }
            };
            while (!closed) {
                // The raw stream is passed on too, so the receiver can read the plain bytes that
                // sendFile writes after a header.
                manager.onReceive(this, in.readObject(), in);
            }
        } catch (Exception e) {
            // the link ended
        }
        boolean wasQuiet = quiet;
        close();
        manager.onClosed(this, wasQuiet);
    }

    /**
     * Throws once closed, so a queued task fails into its own catch instead of writing.
     */
    private synchronized ObjectOutputStream stream() throws IOException, InterruptedException {
        while (out == null && !closed) {
            wait();
        }
        if (closed) {
            throw new IOException("closed");
        }
        // a reset before each packet sends changed objects anew and keeps file bytes unbroken
        out.reset();
        return out;
    }

    /**
     * After close the executor rejects tasks, and they are dropped without running, so a dropped
     * sendFile never reports finished.
     */
    private void write(Runnable task) {
        try {
            writer.execute(task);
        } catch (RejectedExecutionException e) {
            // closed
        }
    }

    public void send(final Object packet) {
        write(new Runnable() {
            @Override
            public void run() {
                try {
                    ObjectOutputStream o = stream();
                    o.writeObject(packet);
                    o.flush();
                } catch (Exception e) {
                    // Any write failure closes the socket, which also makes the blocked read in
                    // run fail and report the link closed.
                    close();
                }
            }
        });
    }

    /** Writes a file's header and then its bytes, reporting progress and the end to the manager. */
    void sendFile(final ChatPacket header, final DeviceEvent peer) {
        write(new Runnable() {
            @Override
            public void run() {
                TransferManager manager = TransferManager.getInstance();
                ChatMessage m = header.message;
                boolean ok = false;
                try {
                    InputStream in = new FileInputStream(m.file);
                    try {
                        ObjectOutputStream o = stream();
                        o.writeObject(header);
                        byte[] buf = new byte[32768];
                        long done = 0;
                        while (done < header.size) {
                            // Never reads past header.size, so the peer gets exactly the announced
                            // count: for a size of 40000 it reads 32768 and then 7232.
                            int n = in.read(buf, 0, (int) Math.min(buf.length, header.size - done));
                            if (n < 0) {
                                throw new IOException("file shrank");
                            }
                            o.write(buf, 0, n);
                            done += n;
                            // Passes the running total and the size of this chunk.
                            manager.progress(m, done, n);
                        }
                        o.flush();
                        ok = true;
                    } finally {
                        in.close();
                    }
                } catch (Exception e) {
                    close();
                }
                // Runs on failure too; ok is true only after every byte was written and flushed.
                manager.finished(m, peer, ok);
            }
        });
    }

    /** Closes the link, without reporting it, once everything queued before is written. */
    void shutdown() {
        // Set at once, before the queued close runs, so run reports a quiet end even if the read
        // fails first.
        quiet = true;
        write(new Runnable() {
            @Override
            public void run() {
                close();
            }
        });
    }

    /**
     * May run from the reader, from writer tasks or from outside; calling it again only repeats
     * harmless steps.
     */
    public void close() {
        synchronized (this) {
            closed = true;
            notifyAll();
        }
        // Tasks already queued still run, but stream() now throws for them.
        writer.shutdown();
        try {
            if (socket != null) {
                // Closing the socket unblocks readObject in run, which then leaves its loop.
                socket.close();
            }
        } catch (IOException e) {
            // already closed
        }
    }
}
