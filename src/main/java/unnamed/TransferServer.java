/*
 * Runs the host end of a transfer: the constructor binds a TCP server socket and a UDP socket to
 * the manager's fixed ports. run then starts a daemon thread that reads UDP join notes, and hands
 * each accepted TCP connection to its own ClientThread. Join notes become peer events on the
 * EventBus only while the manager is listening. close shuts both sockets, which makes the blocking
 * accept and receive calls throw and so ends both loops.
 */
package unnamed;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

/** The host side: accepts joining peers on the TCP port and hears their join notes on the UDP port. */
final class TransferServer extends Thread {
    private final ServerSocket tcp = new ServerSocket();
    private final DatagramSocket udp = new DatagramSocket(null);

    TransferServer() throws IOException {
        try {
            tcp.setReuseAddress(true);
            tcp.bind(new InetSocketAddress(TransferManager.tcpPort));
            udp.setReuseAddress(true);
            udp.bind(new InetSocketAddress(TransferManager.udpPort));
        } catch (IOException e) {
            close();
            throw e;
        }
        setDaemon(true);
    }

    @Override
    public void run() {
        Thread hear = new Thread() {
            @Override
            public void run() {
                hear();
            }
        };
        hear.setDaemon(true);
        hear.start();
        try {
            while (true) {
                new ClientThread(tcp.accept()).start();
            }
        } catch (IOException e) {
            // closed
        }
    }

    /** A joining phone's note "name^avatar" shows it on the radar while joins are heard. */
    private void hear() {
        // Datagrams longer than 512 bytes are cut to fit. The buffer can be reused because each
        // note is decoded into a String before the next receive.
        byte[] buf = new byte[512];
        try {
            while (true) {
                DatagramPacket p = new DatagramPacket(buf, buf.length);
                udp.receive(p);
                String[] note = new String(p.getData(), 0, p.getLength(), "UTF-8").split("\\^");
                // A note counts only if it splits into exactly two parts with an all-digit avatar.
                // For example "Pixel^3" passes, while "Pixel" or "a^b^3" are ignored.
                if (note.length == 2 && note[1].matches("\\d+") && TransferManager.getInstance().listening) {
                    DeviceEvent d = new DeviceEvent(note[0], Integer.parseInt(note[1]));
                    d.id = note[0];
                    EventBus.getDefault().post(new PeerUpdateEvent(d, 1));
                }
            }
        } catch (IOException e) {
            // closed
        }
    }

    void close() {
        try {
            tcp.close();
        } catch (IOException e) {
            // already closed
        }
        udp.close();
    }
}
