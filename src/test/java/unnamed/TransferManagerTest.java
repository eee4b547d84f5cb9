/*
 * Runs the host TransferManager under Robolectric and connects fake phones to it over TCP with
 * ClientThread. Refusal reasons from events of type 7 are collected in arrival order. Two joins
 * are sent under different host states, each waiting until its answer arrives. A final object
 * outside the packet list must end the link, which an event of type 13 shows. The list of reasons
 * is then checked.
 */
package unnamed;

import static com.belvoto.transfer.ui.activity.TransferPeer.until;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiManager;
import com.wonderdev.loxo.Device;
import java.net.DatagramSocket;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TransferManagerTest {
    /**
     * Synchronized because events arrive while the test thread polls its size.
     */
    private final List<Integer> refusals = Collections.synchronizedList(new ArrayList<Integer>());

    @Subscribe
    public void onRefused(TransferEvent event) {
        if (event.type == 7) {
            refusals.add(((RejectInfo) ((RequestHandler.Result) event.data).payload).reason);
        }
    }

    private volatile boolean linkEnded;

    @Subscribe
    public void onLinkEnded(TransferEvent event) {
        // Uses |= so the flag stays true once a type 13 event is seen.
        linkEnded |= event.type == 13;
    }

    /** A phone opens a link to this host and sends its first object. */
    private static void send(Object first) {
        Application app = RuntimeEnvironment.getApplication();
        // An outgoing link, so it connects to the host address derived through this WifiManager.
        ClientThread link = new ClientThread((WifiManager) app.getSystemService(Context.WIFI_SERVICE), new DeviceEvent("Host", 1));
        link.start();
        link.send(first);
    }

    /** A phone asks this host to let it in, and waits for the answer. */
    private void join(final int answers) throws Exception {
        send(DeviceEvent.fromContext(RuntimeEnvironment.getApplication()));
        until(new Callable<Boolean>() {
            public Boolean call() {
                return refusals.size() == answers;
            }
        });
    }

    @Test
    public void refusesJoinsWhileInvitingFriendsOrWithNoTransferScreen() throws Exception {
        Device.setUp(RuntimeEnvironment.getApplication());
        // Binding port 0 finds free ports; both are closed at once so the host can bind them.
        try (ServerSocket s = new ServerSocket(0); DatagramSocket d = new DatagramSocket(0)) {
            TransferManager.tcpPort = s.getLocalPort();
            TransferManager.udpPort = d.getLocalPort();
        }
        TransferManager host = TransferManager.getInstance();
        host.apMode = true;
        host.setDiscovering(true);
        EventBus.getDefault().register(this);
        host.setActive(true);
        host.mode = 4;
        // With the host active and mode 4, this join's refusal must carry reason 2.
        join(1);
        host.mode = 0;
        host.setActive(false);
        // With mode 0 and the host inactive, the second refusal must carry reason 4.
        join(2);
        // the host reads packets alone: any other object ends the link
        send(new Date());
        until(new Callable<Boolean>() {
            public Boolean call() {
                return linkEnded;
            }
        });
        EventBus.getDefault().unregister(this);
        host.closeAll();
        assertEquals(Arrays.asList(2, 4), refusals);
    }
}
