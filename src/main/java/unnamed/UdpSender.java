/*
 * Sends message once over UDP to port from a fresh socket that is always closed afterwards; any
 * failure is swallowed.
 */
package unnamed;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/** Sends one UDP datagram to the host setting, else the network's broadcast address or the host. */
public final class UdpSender implements Runnable {
    private final String message;
    private final int port;
    private final boolean broadcast;

    public UdpSender(String message, int port, boolean broadcast) {
        this.message = message;
        this.port = port;
        this.broadcast = broadcast;
    }

    @Override
    public void run() {
        try {
            DatagramSocket s = new DatagramSocket();
            try {
                WifiManager wm = (WifiManager) Globals.appContext.getSystemService(Context.WIFI_SERVICE);
                DhcpInfo dhcp = wm.getDhcpInfo();
                InetAddress to = broadcast && TransferManager.host == null && dhcp != null && dhcp.netmask != 0
                        ? WifiUtils.intToInetAddress(dhcp.ipAddress & dhcp.netmask | ~dhcp.netmask)
                        : TransferManager.hostAddress(wm);
                // Broadcast permission follows the flag even when the target fell back to the host
                // address.
                s.setBroadcast(broadcast);
                byte[] data = message.getBytes("UTF-8");
                s.send(new DatagramPacket(data, data.length, to, port));
            } finally {
                s.close();
            }
        } catch (Exception e) {
            // a lost note only keeps the joining phone off the host's radar
        }
    }
}
