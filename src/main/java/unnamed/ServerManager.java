/*
 * Runs one HTTP server for the web share; allocatePort starts it on the first free port and
 * release stops it. Each connection gets a Worker, which reads the session's file list from
 * SessionManager when the request arrives. Files added to the session therefore show up on the
 * next request. Any path other than /, /list and /file/index/... gets a 404.
 */
package unnamed;

import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.List;

/**
 * The web share server: a browser gets the page (GET /), the list of the session's files
 * (GET /list) and each file (GET /file/index/name).
 */
public final class ServerManager {
    /** Setting: the first port tried; the next nine are tried when it is taken. */
    public static int defaultPort = 1234;
    private static ServerManager instance;
    public volatile boolean running;
    public int port = defaultPort;
    public int mode;
    private HttpServer server;

    public static synchronized ServerManager getInstance() {
        if (instance == null) {
            instance = new ServerManager();
        }
        return instance;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /** Starts the server when it is not running; its port, or -1 when no port could be had. */
    public synchronized int allocatePort() {
        // The loop stops as soon as one start succeeds, and when the server is already running it
        // never runs and the current port is returned. For example, with 1234 taken and 1235 free
        // the port becomes 1235; with all ten taken the result is -1.
        for (int p = defaultPort; !running && p < defaultPort + 10; p++) {
            try {
                server = new HttpServer(p) {
                    @Override
                    protected HttpWorker newWorker(Socket socket) throws IOException {
                        return new Worker(socket);
                    }
                };
                server.start();
                port = server.port;
                running = true;
            } catch (IOException e) {
            }
        }
        return running ? port : -1;
    }

    public synchronized void release() {
        if (server != null) {
            server.close();
            server = null;
        }
        // The flag is cleared even when there is no server, so the next allocatePort tries again.
        running = false;
    }

    static final class Worker extends HttpWorker {
        Worker(Socket socket) throws IOException {
            super(socket);
        }

        @Override
        protected void handleRequest(String path) {
            List<FileItem2> files = SessionManager.getInstance().files;
            if (path.equals("/")) {
                sendAsset("share.html");
            } else if (path.equals("/list")) {
                StringBuilder sb = new StringBuilder("[");
                for (FileItem2 f : files) {
                    // A comma goes before every entry after the first, because by then the buffer
                    // holds more than "[". Names are JSON-quoted and size is the file's length in
                    // bytes, e.g. [{"name":"a.txt","size":10}].
                    sb.append(sb.length() > 1 ? "," : "").append("{\"name\":").append(JSONObject.quote(f.getName()))
                            .append(",\"size\":").append(f.getFile().length()).append('}');
                }
                byte[] json = sb.append(']').toString().getBytes();
                sendStream("application/json", new ByteArrayInputStream(json), false);
            } else {
                String[] p = path.split("/");
                try {
                    // For "/file/2/a.txt", split gives "", "file", "2", "a.txt", so index 2 picks
                    // the third session file; the trailing name is not checked. A non-numeric or
                    // out-of-range index throws and, like a false sendFile, ends in 404.
                    if (p.length > 2 && p[1].equals("file") && sendFile(files.get(Integer.parseInt(p[2])).path, null)) {
                        return;
                    }
                } catch (RuntimeException e) {
                }
                sendStatus("404 Not Found");
            }
        }
    }
}
