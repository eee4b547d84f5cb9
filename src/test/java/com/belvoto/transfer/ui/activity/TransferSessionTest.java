/*
 * Tests phone-to-phone transfer across two JVMs: this one plays the sender, and two TransferPeer
 * processes, started once per class, play hosts. One host accepts joins and the other turns the
 * first join away. Each Peer gets free TCP and UDP ports, which the sender copies into
 * TransferManager before connecting, and a reader thread that collects the peer's "PEER " report
 * lines. connect finds the host by the SSID the peer prints, reaches the session through the
 * home's Send button or a share intent, and taps the host's radar avatar. The tests then compare
 * what each side reports.
 */
package com.belvoto.transfer.ui.activity;

import static com.belvoto.transfer.ui.activity.TransferPeer.click;
import static com.belvoto.transfer.ui.activity.TransferPeer.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import com.wonderdev.loxo.Device;
import com.wonderdev.loxo.R;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.DatagramSocket;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import unnamed.ChatMessage;
import unnamed.DeviceEvent;
import unnamed.TransferManager;
import unnamed.WifiUtils;

/** Phone-to-phone transfer: this JVM is the sending phone, a TransferPeer in a second JVM the receiving one. */
@RunWith(RobolectricTestRunner.class)
public class TransferSessionTest {
    /**
     * Started in BeforeClass and shared by both tests; each peer serves one test's session and
     * then exits.
     */
    private static Peer allowing, rejecting;

    /** The receiving phone, started with its own ports and its user's answer to joins. */
    static final class Peer extends Thread {
        /**
         * Written by the reader thread and read by test threads, hence the synchronized list; each
         * entry is a report line with the "PEER " marker and anything before it removed.
         */
        final List<String> said = Collections.synchronizedList(new ArrayList<String>());
        final int tcp, udp;
        final Process process;

        Peer(String answer) throws Exception {
            // Binding to port 0 lets the OS choose free ports; the sockets close before the child
            // starts, so the child can bind the same numbers.
            try (ServerSocket s = new ServerSocket(0); DatagramSocket d = new DatagramSocket(0)) {
                tcp = s.getLocalPort();
                udp = d.getLocalPort();
            }
            // The child uses this JVM's java binary and class path and runs TransferPeer through
            // JUnitCore; its ports and answer arrive as system properties.
            process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Drobolectric.usePreinstrumentedJars=false",
                    "-Dtransfer.tcp_port=" + tcp, "-Dtransfer.udp_port=" + udp, "-Dtransfer.answer=" + answer,
                    "-cp", System.getProperty("java.class.path"), "org.junit.runner.JUnitCore", TransferPeer.class.getName())
                    .redirectErrorStream(true).start();
            // A daemon thread, so the reader never keeps this JVM alive after the tests.
            setDaemon(true);
            start();
        }

        @Override
        public void run() {
            // redirectErrorStream merges stderr into stdout, so this single reader drains all
            // output and the child never blocks on a full pipe.
            try (BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                for (String line; (line = in.readLine()) != null; ) {
                    if (line.contains("PEER ")) {
                        // Keeps the text after the marker, so "PEER ssid X" is stored as "ssid X".
                        said.add(line.substring(line.indexOf("PEER ") + 5));
                    }
                }
            } catch (Exception e) {
                // the peer ended
            }
        }

        /**
         * Returns the rest of the first matching line, or null; the list's lock is held because
         * iterating a synchronized list is not atomic.
         */
        String line(String prefix) {
            synchronized (said) {
                for (String line : said) {
                    if (line.startsWith(prefix)) {
                        return line.substring(prefix.length());
                    }
                }
            }
            return null;
        }

        Callable<Boolean> said(final String prefix) {
            return new Callable<Boolean>() {
                public Boolean call() {
                    // A dead process also ends the wait, so a crashed peer fails the assertions
                    // that follow instead of running out the timeout.
                    return line(prefix) != null || !process.isAlive();
                }
            };
        }
    }

    @BeforeClass
    public static void startPeers() throws Exception {
        allowing = new Peer("allow");
        rejecting = new Peer("reject");
    }

    @AfterClass
    public static void stopPeers() {
        // Killed forcibly in case a test failed before its peer exited.
        allowing.process.destroyForcibly();
        rejecting.process.destroyForcibly();
    }

    private ActivityController<TransferSessionActivity> controller;

    @After
    public void leave() {
        // controller is set by connect, so every test must call connect before this runs.
        controller.pause().stop().destroy();
    }

    /**
     * The user opens Send on the transfer home, or shares files to the session (share), then taps
     * the host on the radar; the phone joins the host's network until the host answers.
     */
    private TransferSessionActivity connect(Peer peer, Intent share) throws Exception {
        // The SSID line means the peer's hotspot is configured; two minutes covers the child JVM
        // starting Robolectric.
        until(peer.said("ssid "), 120);
        // The ports are static on TransferManager, so they are set before any session opens.
        TransferManager.tcpPort = peer.tcp;
        TransferManager.udpPort = peer.udp;
        final Application app = RuntimeEnvironment.getApplication();
        Device.setUp(app);
        // Places the peer's SSID among the networks this simulated phone can see.
        Device.hotspotInRange(app, peer.line("ssid "));
        // a test is a new process for the app, but WifiUtils keeps the first one's WifiManager
        ReflectionHelpers.setStaticField(WifiUtils.class, "wifiManager", app.getSystemService(Context.WIFI_SERVICE));
        if (share == null) {
            TransferMainActivity home = Robolectric.buildActivity(TransferMainActivity.class).setup().get();
            click(home.findViewById(R.id.ivSender));
            // mobile data is on: the user goes on anyway
            click(ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogLeftTV));
            // The Send button's started intent is reused to build the session, so the session is
            // reached by the real path.
            share = shadowOf(home).getNextStartedActivity();
        }
        controller = Robolectric.buildActivity(TransferSessionActivity.class, share).setup();
        final TransferSessionActivity session = controller.get();
        final String ssid = peer.line("ssid ");
        // Polls until the radar shows an avatar for a device with the peer's SSID.
        until(new Callable<Boolean>() {
            public Boolean call() {
                return host(session, ssid) != null;
            }
        });
        tapHost(session, ssid);
        return session;
    }

    /** The host's avatar on the radar. */
    private static View host(TransferSessionActivity session, String ssid) {
        // Matches devices by SSID, then looks up the view drawn for that device; the result is
        // null until the scan has placed it.
        for (DeviceEvent d : session.radarView.devices) {
            if (ssid.equals(d.ssid)) {
                return session.radarView.deviceViews.get(d);
            }
        }
        return null;
    }

    private static void tapHost(final TransferSessionActivity session, String ssid) throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        click(host(session, ssid));
        until(new Callable<Boolean>() {
            public Boolean call() {
                // Joining is simulated on every poll, so whatever network the app enabled after
                // the tap is joined as soon as it asks.
                Device.joinEnabledNetwork(app);
                // Ends either connected, or with currentPeer cleared after a rejected join;
                // callers tell the two apart.
                return !session.transferManager.connectedPeers.isEmpty() || session.currentPeer == null;
            }
        }, 60);
    }

    @Test
    public void sendsFilesAppListAndChats() throws Exception {
        final TransferSessionActivity session = connect(allowing, null);
        // the user asks for the host's app list
        click(session.findViewById(R.id.tvGetIt));
        until(new Callable<Boolean>() {
            public Boolean call() {
                // The success toast shows that the host accepted the app list request.
                return session.getString(cn.tranpus.R.string.request_friend_app_success).equals(ShadowToast.getTextOfLatestToast());
            }
        }, 60);
        // then picks, through the Send button, a contact card on the storage tab and a video on the video tab, and writes a chat line
        File card = new File(Environment.getExternalStorageDirectory(), "card.vcf");
        File b = new File(Environment.getExternalStorageDirectory(), "Movies/b.mp4");
        // besides them the phone holds an APK file, a song and two photos
        for (String f : new String[]{"Download/game.apk", "Music/song.mp3", "Pictures/a.jpg", "Pictures/c.jpg"}) {
            new File(Environment.getExternalStorageDirectory(), f).getParentFile().mkdirs();
            Files.write(new File(Environment.getExternalStorageDirectory(), f).toPath(), new byte[16]);
        }
        b.getParentFile().mkdirs();
        Files.write(card.toPath(), "BEGIN:VCARD\nVERSION:3.0\nFN:Ann\nTEL:123\nEND:VCARD\n".getBytes("UTF-8"));
        byte[] big = new byte[300000];
        // A fixed seed makes the 300,000 video bytes the same on every run; the hash comparison
        // below checks them end to end.
        new Random(1).nextBytes(big);
        Files.write(b.toPath(), big);
        click(session.findViewById(R.id.btnSend));
        // Send starts the picker for a result; the picker is built from that intent and given the
        // session as its caller.
        Intent pickIntent = shadowOf(session).getNextStartedActivityForResult().intent;
        final PickTransferFileActivity pick = Robolectric.buildActivity(PickTransferFileActivity.class, pickIntent).setup().get();
        shadowOf(pick).setCallingActivity(session.getComponentName());
        // the header counts the phone's APK files, videos, music and photos
        until(new Callable<Boolean>() {
            public Boolean call() {
                // The four counts are concatenated: one APK, one video, one song and two photos
                // give "1112", and card.vcf falls under none of them.
                return "1112".equals(text(pick, R.id.appCount) + text(pick, R.id.videoCount) + text(pick, R.id.musicCount) + text(pick, R.id.photoCount));
            }
        });
        // In the picker's root layout, child 1 is the storage list and child 3 is tapped below to
        // finish picking.
        ViewGroup layout = (ViewGroup) ((ViewGroup) pick.findViewById(android.R.id.content)).getChildAt(0);
        ListView list = (ListView) layout.getChildAt(1);
        // Scanning every row selects card.vcf wherever it sits in the list.
        for (int i = list.getAdapter().getCount() - 1; i >= 0; i--) {
            if (list.getAdapter().getItem(i).equals("card.vcf")) {
                list.performItemClick(null, i, i);
            }
        }
        // the video tab lists the video under its folder
        click(pick.findViewById(R.id.videoCount));
        until(new Callable<Boolean>() {
            public Boolean call() {
                return shown(pick.getWindow().getDecorView(), "Movies") != null && shown(pick.getWindow().getDecorView(), "b") != null;
            }
        });
        View row = shown(pick.getWindow().getDecorView(), "b");
        // Climbs from the name label up to the row view that holds the checkbox.
        while (row.findViewById(R.id.itemCB) == null) {
            row = (View) row.getParent();
        }
        click(row.findViewById(R.id.itemCB));
        click(layout.getChildAt(3));
        // Delivers RESULT_OK with no data to the session for the picker request, as if the picker
        // had returned.
        shadowOf(session).receiveResult(pickIntent, Activity.RESULT_OK, null);
        ((TextView) session.findViewById(R.id.etChatInput)).setText("hello host");
        click(session.findViewById(R.id.ivSendFile));
        until(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // Waits for two chat rows on this side and for the peer's history report, which
                // the peer prints only after replying.
                return TransferPeer.received(session, 2) == 2 && allowing.said("history").call();
            }
        }, 60);
        // Two finished sent files: the card and the video.
        assertEquals(2, TransferPeer.received(session, 3));
        ChatMessage reply = session.transferAdapter.items.get(session.transferAdapter.items.size() - 1);
        assertEquals("hello sender", reply.text);
        assertTrue(allowing.said.toString(), allowing.said.contains("chat hello host"));
        // Each file the peer received must hash the same as its source here.
        assertEquals(TransferPeer.sha(card), allowing.line("file card.vcf "));
        assertEquals(TransferPeer.sha(b), allowing.line("file b.mp4 "));
        // Opening the received card must start ContactImportActivity with a vcard extra ending in
        // TShare/card.vcf.
        assertTrue(allowing.said.toString(), allowing.line("opened ").matches(".*\\.ContactImportActivity .*TShare/card\\.vcf"));
        String history = allowing.line("history");
        assertTrue(history, history.contains("TShare/card.vcf") && history.contains("TShare/b.mp4") && history.contains("hello host"));
        // the user leaves, and the host sees it
        session.onBackPressed();
        // Leaving asks for confirmation; the right button confirms it.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogRightTV));
        assertTrue(session.isFinishing());
        // The peer's test ends after it sees the sender leave; exit status 0 means its JUnit run
        // passed.
        assertTrue(allowing.process.waitFor(20, TimeUnit.SECONDS));
        assertEquals(allowing.said.toString(), 0, allowing.process.exitValue());
        assertTrue(allowing.said.contains("left"));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text view on screen showing text. */
    private static View shown(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shown(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void joinTurnedAwayThenPeerLost() throws Exception {
        // another app shares a photo to the session
        File photo = new File(Environment.getExternalStorageDirectory(), "photo.jpg");
        // 5,000 zero bytes under a .jpg name; only the transfer is checked, not the image.
        Files.write(photo.toPath(), new byte[5000]);
        ArrayList<Uri> streams = new ArrayList<>(Collections.singletonList(Uri.fromFile(photo)));
        // The share intent carries the photo as EXTRA_STREAM with a JPEG type, as a share from
        // another app would.
        final TransferSessionActivity session = connect(rejecting, new Intent(RuntimeEnvironment.getApplication(),
                TransferSessionActivity.class).setType("image/jpeg").putParcelableArrayListExtra(Intent.EXTRA_STREAM, streams));
        // The host rejects the first tap: the session shows the rejection toast naming "Host" and
        // holds no peer.
        assertEquals(session.getString(R.string.tshare_home_toast_connect_fail_for_rejection, "Host"), ShadowToast.getTextOfLatestToast());
        assertTrue(session.transferManager.connectedPeers.isEmpty());
        // the user taps the host again and is let in: the photo goes at once; then the host's phone
        // is gone (it may already have left when the tap's wait ends)
        tapHost(session, rejecting.line("ssid "));
        until(new Callable<Boolean>() {
            public Boolean call() {
                return session.disconnected;
            }
        });
        // Exactly one sent file, and the session's last row reports the host leaving.
        assertEquals(1, TransferPeer.received(session, 3));
        ChatMessage last = session.transferAdapter.items.get(session.transferAdapter.items.size() - 1);
        assertEquals(session.getString(R.string.tshare_home_remote_left_the_connect_text, "Host"), last.text);
    }
}
