/*
 * Runs as the host phone. TransferSessionTest spawns it with JUnitCore in a separate JVM, passing
 * ports and the answer as system properties, and reads every stdout line containing "PEER " as a
 * report. The receive test opens a receiving session and prints its hotspot SSID so the sender can
 * find it. It then answers join and request dialogs and prints received files with their SHA-256,
 * chat lines, what opening a file started and the history rows. The static click, until, received
 * and sha helpers are also used by the sending side's tests.
 */
package com.belvoto.transfer.ui.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import com.wonderdev.loxo.Device;
import com.wonderdev.loxo.R;
import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.concurrent.Callable;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import unnamed.ChatMessage;
import unnamed.ClickThrottle;
import unnamed.HistoryActivity;
import unnamed.SettingsUtils;

/**
 * The receiving phone of TransferSessionTest, in a JVM of its own, reporting on stdout. Its user
 * (-Dtransfer.answer) either lets the joining phone in, shares its app list, answers its chat line,
 * opens the contact card it got and looks at the history until the other phone leaves; or turns
 * the first join away, lets the next one in and, once a file came, the phone is lost.
 */
@RunWith(RobolectricTestRunner.class)
public class TransferPeer {
    @Test
    public void receive() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Device.setUp(app);
        // "Host" is the name the sender's toasts and leave messages use for this phone.
        SettingsUtils.setNickname(app, "Host");
        TransferMainActivity home = Robolectric.buildActivity(TransferMainActivity.class).setup().get();
        click(home.findViewById(R.id.ivReceiver));
        final TransferSessionActivity session = Robolectric.buildActivity(TransferSessionActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // Waits for the session to bring up its hotspot; the SSID is read only once the AP
        // configuration exists.
        final WifiManager wm = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        until(new Callable<Boolean>() {
            public Boolean call() {
                return wm.getWifiApConfiguration() != null;
            }
        });
        // The sender waits for this line before it connects.
        System.out.println("PEER ssid " + wm.getWifiApConfiguration().SSID);
        // Any value other than "allow", including none, takes the reject path.
        boolean allow = "allow".equals(System.getProperty("transfer.answer"));
        // The first dialog with buttons is the join request.
        Dialog join = nextDialog(null);
        click(join.findViewById(allow ? R.id.tvDialogRightTV : R.id.tvDialogLeftTV));
        if (!allow) {
            // Reject path: the second join is accepted, and once one received file is complete the
            // JVM exits with status 0, so the sender loses the peer mid-session.
            click(nextDialog(join).findViewById(R.id.tvDialogRightTV));
            until(new Callable<Boolean>() {
                public Boolean call() {
                    return received(session, 4) == 1;
                }
            }, 120);
            System.exit(0);
        }
        // the app list request
        click(nextDialog(join).findViewById(R.id.tvDialogRightTV));
        // Waits up to two minutes for two finished received files and two chat rows, the
        // connection's line and the sender's message.
        until(new Callable<Boolean>() {
            public Boolean call() {
                return received(session, 4) == 2 && received(session, 2) == 2;
            }
        }, 120);
        ListView rows = (ListView) session.findViewById(R.id.lvTrans);
        // Walks the rows in adapter order and reports files with their hashes and chat rows with
        // their text.
        for (int i = 0; i < session.transferAdapter.items.size(); i++) {
            ChatMessage m = session.transferAdapter.items.get(i);
            if (m.type == 4) {
                System.out.println("PEER file " + m.file.getName() + " " + sha(m.file));
                // ListView positions count header views first, so the adapter index is shifted by
                // the header count.
                rows.performItemClick(null, i + rows.getHeaderViewsCount(), i);
                // Opening a row may start nothing; only a started activity is reported, with its
                // short class name and vcard extra.
                Intent opened = shadowOf(session).getNextStartedActivity();
                if (opened != null) {
                    System.out.println("PEER opened " + opened.getComponent().getShortClassName() + " " + opened.getStringExtra("vcard"));
                }
            } else if (m.type == 2) {
                System.out.println("PEER chat " + m.text);
            }
        }
        ((TextView) session.findViewById(R.id.etChatInput)).setText("hello sender");
        // The reply goes out through ivSendFile with the chat box's text; the sender expects it as
        // its last row.
        click(session.findViewById(R.id.ivSendFile));
        // History is built after the reply, and its list is the first child of the content view.
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        ListView list = (ListView) ((ViewGroup) history.findViewById(android.R.id.content)).getChildAt(0);
        StringBuilder lines = new StringBuilder("PEER history");
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // A row is either a bare TextView or holds text1; each text is joined after " | " into
            // one report line.
            lines.append(" | ").append(((TextView) (row instanceof TextView ? row : row.findViewById(android.R.id.text1))).getText());
        }
        System.out.println(lines);
        // Stays until the sender leaves, so the sender can see this JVM report "left" and end
        // cleanly.
        until(new Callable<Boolean>() {
            public Boolean call() {
                return session.disconnected;
            }
        }, 120);
        System.out.println("PEER left");
    }

    /** The dialog with buttons shown after the one given. */
    private static Dialog nextDialog(final Dialog before) throws Exception {
        // Dialogs are compared by reference, so one already answered is never returned again;
        // dialogs without the right-hand button are skipped.
        until(new Callable<Boolean>() {
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != before && d.isShowing() && d.findViewById(R.id.tvDialogRightTV) != null;
            }
        }, 120);
        return ShadowDialog.getLatestDialog();
    }

    /** Finished rows of the type: 2 chat lines received (the connection's line first), 3 files sent, 4 received. */
    static int received(TransferSessionActivity session, int type) {
        int n = 0;
        for (ChatMessage m : session.transferAdapter.items) {
            // Chat rows count as soon as they exist; file rows count only at progress 100, so a
            // transfer still running is not counted.
            if (m.type == type && (m.type == 2 || m.progress == 100)) {
                n++;
            }
        }
        return n;
    }

    static String sha(File file) throws Exception {
        StringBuilder s = new StringBuilder();
        // Each digest byte becomes two lowercase hex digits, giving 64 characters; both JVMs
        // compute it this way, so equal strings mean equal file contents.
        for (byte b : MessageDigest.getInstance("SHA-256").digest(Files.readAllBytes(file.toPath()))) {
            s.append(String.format("%02x", b));
        }
        return s.toString();
    }

    /** Taps as a user would, well apart from the last tap, then allows what consent asks. */
    public static void click(View view) {
        // Zeroing the throttle's last click time makes every tap look far from the previous one,
        // so taps in quick succession are not dropped.
        ReflectionHelpers.setStaticField(ClickThrottle.class, "lastClickTime", 0L);
        view.performClick();
        // Idling runs what the click posted, so a consent alert it opens is visible to the check
        // below.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog consent = ShadowAlertDialog.getLatestAlertDialog();
        // Only a showing alert is accepted; a dismissed one left over from earlier is ignored.
        if (consent != null && consent.isShowing()) {
            consent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public static void until(Callable<Boolean> condition) throws Exception {
        // Default limit of 20 seconds.
        until(condition, 20);
    }

    /** Runs the main looper in step with real time until the condition holds. */
    public static void until(Callable<Boolean> condition, int seconds) throws Exception {
        // Each round sleeps 10 ms of real time and advances the main looper 10 ms, so other
        // threads and delayed main-thread posts progress together; the limit is seconds × 100
        // rounds, so 120 allows 12,000 rounds.
        for (int i = 0; !condition.call(); i++) {
            if (i > seconds * 100) {
                // An AssertionError makes a timeout count as a test failure.
                throw new AssertionError("timed out");
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }
}
