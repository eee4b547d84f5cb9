/*
 * Base class for a threaded server. The constructor binds at once, run accepts connections until
 * the socket is closed, and subclasses turn each accepted socket into a worker that run starts.
 */
package unnamed;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

/** A small HTTP server: accepts connections on its port, one HttpWorker thread per connection. */
public abstract class HttpServer extends Thread {
    private final ServerSocket serverSocket;
    public final int port;

    public HttpServer(int port) throws IOException {
        // Made a daemon so that a running accept loop does not keep the process alive.
        setDaemon(true);
        serverSocket = new ServerSocket();
        // Address reuse must be set before bind. Port 0 lets the system choose, and the actual
        // port is read back two lines down.
        serverSocket.setReuseAddress(true);
        serverSocket.bind(new InetSocketAddress(port));
        this.port = serverSocket.getLocalPort();
    }

    protected abstract HttpWorker newWorker(Socket socket) throws IOException;

    @Override
    public void run() {
        while (!serverSocket.isClosed()) {
            try {
                // An accept failure is ignored and the loop tries again; after close, accept
                // throws and isClosed ends the loop.
                newWorker(serverSocket.accept()).start();
            } catch (IOException e) {
            }
        }
    }

    public void close() {
        try {
            serverSocket.close();
        } catch (IOException e) {
        }
    }
}
