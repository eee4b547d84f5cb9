/*
 * Runs a small HTTP server while Wi-Fi is connected so that a browser on the same network can send
 * files to this device. A browser first requests /connect, and its worker blocks in ask until the
 * user's answer arrives over EventBus on the shared lock. An accepted browser gets a random token
 * that every upload path must carry. Each upload is streamed into the storage directory and
 * reported to TransferDispatcher as a per-batch file list and byte progress. onDestroy closes the
 * server, wakes any pending question and broadcasts the stop.
 */
package com.misaza.maxwell;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.IBinder;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import unnamed.BroadcastHelper;
import unnamed.FileInfoUtils;
import unnamed.HttpServer;
import unnamed.HttpWorker;
import unnamed.NetworkUtils;
import unnamed.TransferDispatcher;
import unnamed.TransferEvent;
import unnamed.TransferFile;
import unnamed.WifiApHelper;
import unnamed.WifiUtils;

/**
 * The phone U-disk service: with Wi-Fi on it runs the web server; a browser asks to connect
 * (event 36865), the user's answer (32773) admits or refuses it, and an admitted browser uploads
 * files into the receive folder. Event 32768 stops it; its end is broadcast as ACTION_STOPPED.
 */
public class CoreWebService extends Service {
    /** Setting: the server's port. */
    public static int port = 8848;
    public static final String ACTION_STOPPED = "com.misaza.maxwell.action.SERVER_STOPPED";

    /**
     * Volatile so that the wait loop in ask sees onDestroy clear it, which ends the wait early.
     */
    private volatile HttpServer server;
    private final Object lock = new Object();
    /**
     * Held for the whole of a question, so only one browser is asked at a time and the others
     * queue on it.
     */
    private final Object asking = new Object();
    private Boolean answer;
    /**
     * Tokens handed out to accepted browsers; an upload path must carry one of them, and onDestroy
     * clears them all.
     */
    private final Set<String> tokens = Collections.synchronizedSet(new HashSet<String>());
    /**
     * Files of the current batch; file 0 resets the list, and the whole list goes to dispatchFiles
     * on every change.
     */
    private final ArrayList<TransferFile> files = new ArrayList<TransferFile>();
    private long received, total, reported;

    /**
     * Prefers the Wi-Fi connection's address; when that is 0, or there is no WifiManager, it falls
     * back to WifiApHelper.getLocalIp, and it always returns an http URL with the current port.
     */
    public static String getAddress(Context context) {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(WIFI_SERVICE);
        int address = wm == null ? 0 : wm.getConnectionInfo().getIpAddress();
        String ip = address != 0 ? WifiUtils.intToInetAddress(address).getHostAddress() : WifiApHelper.getLocalIp(context);
        return "http://" + ip + ":" + port;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // One server per service: later start commands reuse the running server, and without Wi-Fi
        // none is created.
        if (server == null && NetworkUtils.isWifiConnected(this)) {
            try {
                server = new HttpServer(port) {
                    @Override
                    protected HttpWorker newWorker(Socket socket) throws IOException {
                        return new Worker(socket);
                    }
                };
                server.start();
            } catch (IOException e) {
            }
        }
        // A service that ends up with no server stops at once, so onDestroy still sends the
        // stopped broadcast.
        if (server == null) {
            stopSelf();
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (server != null) {
            server.close();
            server = null;
        }
        // Wakes a worker waiting in ask; with server now null its loop exits and that browser is
        // refused.
        synchronized (lock) {
            lock.notifyAll();
        }
        tokens.clear();
        BroadcastHelper.sendPackageBroadcast(this, ACTION_STOPPED);
        super.onDestroy();
    }

    @Subscribe
    public void onEvent(TransferEvent event) {
        if (event.type == 32773) {
            synchronized (lock) {
                answer = (Boolean) event.data;
                lock.notifyAll();
            }
        } else if (event.type == 32768) {
            stopSelf();
        }
    }

    /** Asks the user about a browser; its token when accepted, null when refused or unanswered in a minute. */
    private String ask(String name) {
        // asking serialises the questions; lock is the monitor that wait releases, so onEvent can
        // enter it and set answer meanwhile.
        synchronized (asking) {
            synchronized (lock) {
                // Cleared before posting, so an answer left over from an earlier question cannot
                // count for this one.
                answer = null;
                EventBus.getDefault().post(new TransferEvent(36865, name));
                try {
                    // Waits in one-second steps and checks answer and server again after each
                    // wake, so an early wakeup just loops.
                    for (int i = 0; i < 60 && answer == null && server != null; i++) {
                        lock.wait(1000);
                    }
                } catch (InterruptedException e) {
                }
                if (!Boolean.TRUE.equals(answer)) {
                    return null;
                }
            }
        }
        String token = UUID.randomUUID().toString();
        tokens.add(token);
        return token;
    }

    /** File 0 of a browser's selection starts a new transfer of batch bytes. */
    private synchronized void begin(TransferFile file, int index, long batch) {
        // Index 0 resets the list and counters and announces a new transfer, and later files of
        // the same selection are appended; for example, three files arrive with index 0, 1 and 2
        // and share the total taken from file 0's batch value.
        if (index == 0) {
            files.clear();
            received = 0;
            reported = 0;
            total = batch;
            TransferDispatcher.getInstance().dispatchStart();
        }
        files.add(file);
        TransferDispatcher.getInstance().dispatchFiles(files);
    }

    private synchronized void progress(int n) {
        received += n;
        // A report goes out only after at least 256 KiB more than the last one, so with full 64
        // KiB reads reports come at 256, 512 and 768 KiB; end always reports the current count.
        if (received - reported >= 256 * 1024) {
            reported = received;
            TransferDispatcher.getInstance().dispatchProgress(received, total);
        }
    }

    private synchronized void end(TransferFile file, boolean ok) {
        if (ok) {
            file.done = true;
        } else {
            // A failed file is dropped from the list; a finished one stays and is marked done.
            files.remove(file);
        }
        TransferDispatcher.getInstance().dispatchFiles(files);
        TransferDispatcher.getInstance().dispatchProgress(received, total);
    }

    /** GET / the page, GET /connect the accept wait, POST /upload/token/index/batchBytes/name a file. */
    final class Worker extends HttpWorker {
        private final String client;

        Worker(Socket socket) throws IOException {
            super(socket);
            client = socket.getInetAddress().getHostAddress();
        }

        private String header(String name) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                if (e.getKey().equalsIgnoreCase(name)) {
                    return e.getValue().trim();
                }
            }
            return null;
        }

        @Override
        protected void handleRequest(String path) {
            if (path.equals("/")) {
                sendAsset("udisk.html");
            } else if (path.equals("/connect")) {
                String agent = header("User-Agent");
                // The User-Agent is split on '(', ';' and ')' and the second piece is taken; for
                // example, 'X (Linux; Android)' gives 'Linux'.
                String[] parts = agent == null ? new String[0] : agent.split("[(;)]");
                String token = ask(parts.length > 1 ? parts[1].trim() : client);
                if (token == null) {
                    sendStatus("403 Forbidden");
                } else {
                    sendStream("text/plain", new ByteArrayInputStream(token.getBytes()), false);
                }
            } else if (path.startsWith("/upload/")) {
                // A limit of 6 keeps any further slashes in the name: '/upload/t/0/300/a/b.txt'
                // splits into '', 'upload', 't', '0', '300' and 'a/b.txt'.
                upload(path.split("/", 6));
            } else {
                sendStatus("404 Not Found");
            }
        }

        private void upload(String[] p) {
            if (p.length < 6 || !tokens.contains(p[2])) {
                sendStatus("403 Forbidden");
                return;
            }
            long length;
            long batch;
            int index;
            try {
                // A missing Content-Length makes parseLong throw NumberFormatException, so it is
                // answered with 400 like bad numbers in the path.
                length = Long.parseLong(header("Content-Length"));
                index = Integer.parseInt(p[3]);
                batch = Long.parseLong(p[4]);
            } catch (NumberFormatException e) {
                sendStatus("400 Bad Request");
                return;
            }
            File dir = new File(FileInfoUtils.getStorageDir("TShare"));
            if (dir.getUsableSpace() < length) {
                EventBus.getDefault().post(new TransferEvent(24577, dir.getAbsolutePath()));
                sendStatus("507 Insufficient Storage");
                return;
            }
            // getName keeps only the last path segment, so 'a/b.txt' becomes 'b.txt'.
            String name = new File(p[5]).getName();
            File out = new File(dir, name);
            // Taken names get a counter prefix: if b.txt and 1_b.txt exist, the file is saved as
            // 2_b.txt.
            for (int n = 1; out.exists(); n++) {
                out = new File(dir, n + "_" + name);
            }
            TransferFile file = new TransferFile(out.getName(), out.getAbsolutePath(), length);
            begin(file, index, batch);
            long left = length;
            try {
                FileOutputStream fos = new FileOutputStream(out);
                try {
                    byte[] buf = new byte[65536];
                    while (left > 0) {
                        // Reads no more than the bytes still due, so anything after the body is
                        // left unread; a -1 ends the loop early with left above 0.
                        int n = input.read(buf, 0, (int) Math.min(buf.length, left));
                        if (n < 0) {
                            break;
                        }
                        fos.write(buf, 0, n);
                        left -= n;
                        file.received += n;
                        progress(n);
                    }
                } finally {
                    fos.close();
                }
            } catch (IOException e) {
            }
            // Success means every declared byte arrived; otherwise the partial file is deleted and
            // the browser gets 500.
            end(file, left == 0);
            if (left == 0) {
                sendEmptyOk();
            } else {
                out.delete();
                sendStatus("500 Internal Server Error");
            }
        }
    }
}
