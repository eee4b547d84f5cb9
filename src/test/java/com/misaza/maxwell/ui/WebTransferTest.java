/*
 * Exercises the phone-as-disk web transfer over real sockets on 127.0.0.1. The screen asks Android
 * to start CoreWebService, and open builds that service from the captured start intent, because
 * Robolectric does not run requested services by itself. ask plays both sides of the connect
 * handshake: the browser request blocks on a worker thread while the main thread idles the looper
 * until the phone's dialog appears, then clicks it. The screen and service controllers are shared
 * fields so tearDown can destroy whatever a test leaves running; a test that destroys one itself
 * clears the field first.
 */
package com.misaza.maxwell.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.belvoto.filemanager.FileExplorerActivity;
import com.filemanager.common.view.widget.EmptyExpandableListView;
import com.misaza.maxwell.CoreWebService;
import com.misaza.maxwell.R;
import com.wonderdev.loxo.Device;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import unnamed.ConsentManager;
import unnamed.FileInfoUtils;

/** The phone U-disk: a browser on 127.0.0.1 asks to connect, the phone answers, files upload. */
@RunWith(RobolectricTestRunner.class)
public class WebTransferTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<WebTransferActivity> screen;
    private ServiceController<CoreWebService> service;

    @Before
    public void setUp() throws IOException {
        Device.setUp(app);
        // Port 0 makes the system pick a free port. The socket is closed right away so the service
        // can bind that same port number.
        ServerSocket free = new ServerSocket(0); // the port setting: one no other program on this machine holds
        CoreWebService.port = free.getLocalPort();
        free.close();
        ConsentManager.agree(app);
    }

    @After
    public void tearDown() {
        // Destroys a controller only if the test created it and has not already destroyed and
        // cleared it.
        if (service != null) service.destroy();
        if (screen != null) screen.destroy();
    }

    @Test
    public void acceptedBrowserUploadsIntoReceiveFolderAndHistory() throws Exception {
        ActivityController<FileExplorerActivity> explorer = Robolectric.buildActivity(FileExplorerActivity.class).setup();
        ShadowLooper.idleMainLooper();
        // The explorer's transfer-to-PC entry is expected to start WebTransferActivity, which is
        // read from the started-activity queue.
        explorer.get().findViewById(R.id.ncd_transferToPC).performClick();
        Intent card = shadowOf(app).getNextStartedActivity();
        assertEquals(WebTransferActivity.class.getName(), card.getComponent().getClassName());
        String address = open(card);
        assertTrue(read(http(address + "/", "GET")).contains("/upload/"));
        String token = ask(address, true);
        byte[] data = new byte[300000];
        // A fixed seed gives the same 300000 bytes on every run, so a failure reproduces.
        new Random(1).nextBytes(data);
        // The path carries the token from the accepted connect request, two numbers and the file
        // name; here the second number equals the body length.
        assertEquals(200, upload(address + "/upload/" + token + "/0/300000/photo.jpg", data).getResponseCode());
        ShadowLooper.idleMainLooper();
        // The upload must land under TShare in external storage, named as in the URL, byte for
        // byte.
        assertArrayEquals(data, Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "TShare/photo.jpg").toPath()));

        Intent history = shadowOf(app).getNextStartedActivity();
        WebTransferHistoryActivity h = Robolectric.buildActivity(WebTransferHistoryActivity.class, history).setup().get();
        ((EmptyExpandableListView) h.findViewById(R.id.rl_list_view)).getListView().expandGroup(0);
        // Idling lets the expanded group's rows be laid out before their texts are collected.
        ShadowLooper.idleMainLooper();
        String texts = texts(h.getWindow().getDecorView());
        // The collected texts double as the failure message. The file name must be directly
        // followed by its formatted size, since texts ends every TextView with a newline.
        assertTrue(texts, texts.contains("photo.jpg\n" + FileInfoUtils.formatSize(300000)) && texts.contains("/S"));
        explorer.destroy();
    }

    @Test
    public void refusesRejectedOrUnacceptedBrowserAndFullDisk() throws Exception {
        String address = open(new Intent(app, WebTransferActivity.class));
        // A refused connect yields the 403 status as text instead of a token.
        assertEquals("403", ask(address, false));
        // A token that was never issued is refused with 403 too.
        assertEquals(403, upload(address + "/upload/guess/0/3/a.txt", "abc".getBytes()).getResponseCode());

        String token = ask(address, true);
        Socket browser = new Socket("127.0.0.1", CoreWebService.port);
        // Uses a raw socket so only headers go out. They declare Long.MAX_VALUE / 2 bytes, far
        // beyond any storage, so the server must answer 507 from the length alone.
        browser.getOutputStream().write(("POST /upload/" + token + "/0/1/big.iso HTTP/1.1\r\nContent-Length: " + Long.MAX_VALUE / 2 + "\r\n\r\n").getBytes());
        assertTrue(new BufferedReader(new InputStreamReader(browser.getInputStream())).readLine().startsWith("HTTP/1.1 507"));
        browser.close();
        ShadowLooper.idleMainLooper();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("not enough space in phone storage"));
        // The refused upload must leave no file in TShare.
        assertEquals(0, new File(Environment.getExternalStorageDirectory(), "TShare").list().length);
    }

    @Test
    public void stopEndsServerAndScreen() throws Exception {
        String address = open(new Intent(app, WebTransferActivity.class));
        ask(address, true);
        // Back shows an exit dialog instead of closing the screen; its text must contain X11, the
        // platform token in the User-Agent that http sends.
        screen.get().onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(texts(exit.getWindow().getDecorView()).contains("X11"));
        exit.findViewById(R.id.tvDialogRightTV).performClick();
        assertTrue(screen.get().isFinishing() && shadowOf(service.get()).isStoppedBySelf());
        // Destroyed here so the server socket closes before the connection check, and cleared so
        // tearDown does not destroy it twice.
        service.destroy();
        service = null;
        try {
            // A refused connection shows that nothing listens on the port any longer.
            http(address + "/", "GET").getResponseCode();
            fail("server still up");
        } catch (ConnectException expected) {
        }
        screen.destroy();

        // A server that can't start (its port taken) stops, and its broadcast closes the screen.
        ServerSocket taken = new ServerSocket(CoreWebService.port);
        // The test holds the port, so the service that open starts cannot bind it. It must stop
        // itself, and the screen must finish once the looper runs.
        try {
            open(new Intent(app, WebTransferActivity.class));
            assertTrue(shadowOf(service.get()).isStoppedBySelf());
            service.destroy();
            service = null;
            ShadowLooper.idleMainLooper();
            assertTrue(screen.get().isFinishing());
        } finally {
            // Released in finally so a failed check does not leave the port occupied.
            taken.close();
        }
    }

    @Test
    public void withoutWifiOffersWifiSettings() throws Exception {
        // Null Wi-Fi network info makes the device look as if it has no Wi-Fi.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        screen = Robolectric.buildActivity(WebTransferActivity.class).setup();
        Dialog dialog = null;
        // Polls for up to five seconds, idling the looper every 20 ms, until any dialog has been
        // shown.
        for (long end = System.currentTimeMillis() + 5000; dialog == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
            ShadowLooper.idleMainLooper();
            dialog = ShadowDialog.getLatestDialog();
        }
        assertTrue(texts(dialog.getWindow().getDecorView()).contains(app.getString(R.string.wifi_disable_hit_title)));
        dialog.findViewById(R.id.tvDialogRightTV).performClick();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        // Without Wi-Fi, no web service start may have been requested.
        assertNull(startedService());
    }

    /** The web service's start that the app asked Android for, if any. */
    private Intent startedService() {
        // Drains the started-service queue: starts of other services are consumed and dropped, and
        // the first CoreWebService start is returned.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (i.getComponent().getClassName().equals(CoreWebService.class.getName())) return i;
        }
        return null;
    }

    /** Opens the U-disk screen and runs the service it starts; the address the guide shows. */
    private String open(Intent intent) throws Exception {
        screen = Robolectric.buildActivity(WebTransferActivity.class, intent).setup();
        Intent started = null;
        // The screen requests the service start after setup, so the queue is polled for up to five
        // seconds; if nothing arrives, started stays null.
        for (long end = System.currentTimeMillis() + 5000; started == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
            ShadowLooper.idleMainLooper();
            started = startedService();
        }
        service = Robolectric.buildService(CoreWebService.class, started).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper();
        String guide = texts(screen.get().findViewById(R.id.rl_content));
        return guide.substring(guide.indexOf("http://")).trim();
    }

    /** The browser asks to connect; the user answers on the phone's dialog. The token, or the refusal's status. */
    private String ask(String address, boolean accept) throws Exception {
        // The connect reply comes only after the user answers on the phone, so the response is
        // read on another thread.
        final HttpURLConnection c = http(address + "/connect", "GET");
        FutureTask<String> reply = new FutureTask<String>(new Callable<String>() {
            @Override
            public String call() throws Exception {
                // 200 means accepted and the body is the token; any other status comes back as its
                // number, such as "403".
                return c.getResponseCode() == 200 ? read(c) : "" + c.getResponseCode();
            }
        });
        new Thread(reply).start();
        Dialog dialog = null;
        for (long end = System.currentTimeMillis() + 5000; dialog == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
            ShadowLooper.idleMainLooper();
            dialog = ShadowDialog.getLatestDialog();
            // Only a showing dialog whose text contains the connect request counts, so earlier or
            // dismissed dialogs are skipped.
            dialog = dialog != null && dialog.isShowing() && texts(dialog.getWindow().getDecorView()).contains("X11 asks to connect") ? dialog : null;
        }
        // The right button accepts and the left refuses; reply.get then blocks until the browser
        // thread has the answer.
        dialog.findViewById(accept ? R.id.tvDialogRightTV : R.id.tvDialogLeftTV).performClick();
        return reply.get();
    }

    private static HttpURLConnection upload(String url, byte[] data) throws IOException {
        HttpURLConnection c = http(url, "POST");
        c.setDoOutput(true);
        // Fixed-length mode sends Content-Length and streams the body without buffering it; the
        // caller reads the response code.
        c.setFixedLengthStreamingMode(data.length);
        OutputStream out = c.getOutputStream();
        out.write(data);
        out.close();
        return c;
    }

    private static HttpURLConnection http(String url, String method) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("User-Agent", "Mozilla/5.0 (X11; Linux x86_64)");
        // Connection close keeps each request on its own socket, so no kept-alive connection
        // outlasts a request.
        c.setRequestProperty("Connection", "close");
        return c;
    }

    private static String read(HttpURLConnection c) throws IOException {
        InputStream in = c.getInputStream();
        StringBuilder sb = new StringBuilder();
        // Each byte becomes one char, which is enough for the token and the page checks.
        for (int b; (b = in.read()) >= 0; ) sb.append((char) b);
        return sb.toString();
    }

    private static String texts(View v) {
        // A TextView contributes its text plus a newline; other leaf views add nothing.
        if (v instanceof TextView) return ((TextView) v).getText() + "\n";
        StringBuilder sb = new StringBuilder();
        // Children are visited depth first in order, hidden ones included.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }
}
