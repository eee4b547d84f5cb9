/*
 * A singleton any thread can use to post start, file-list and progress events; each is queued on
 * the main looper and then handed to every registered listener in order.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Hands the web transfer's events to the listening screens, on the main thread. */
public final class TransferDispatcher {
    private static TransferDispatcher instance;
    /**
     * Copy-on-write lets a listener add or remove listeners while an event is being delivered.
     */
    private final List<TransferListener> listeners = new CopyOnWriteArrayList<TransferListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized TransferDispatcher getInstance() {
        if (instance == null) {
            instance = new TransferDispatcher();
        }
        return instance;
    }

    public void addListener(TransferListener listener) {
        // Adding the same listener twice is ignored, so it hears each event once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(TransferListener listener) {
        listeners.remove(listener);
    }

    public void dispatchStart() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Listeners are read when the post runs, not when dispatched, so one removed in
                // between gets nothing.
                for (TransferListener l : listeners) {
                    l.onTransferStart();
                }
            }
        });
    }

    public void dispatchFiles(List<TransferFile> files) {
        // The list is copied when dispatched, so later changes by the caller don't alter what
        // listeners get; the TransferFile objects are shared.
        final List<TransferFile> copy = new ArrayList<TransferFile>(files);
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (TransferListener l : listeners) {
                    l.onFilesChanged(copy);
                }
            }
        });
    }

    public void dispatchProgress(final long current, final long total) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (TransferListener l : listeners) {
                    l.onProgress(current, total);
                }
            }
        });
    }
}
