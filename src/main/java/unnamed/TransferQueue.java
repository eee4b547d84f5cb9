/*
 * Funnels files to be sent into the transfer manager's pendingFiles list, either one by one from
 * image paths or, on a background thread, from explorer entries. addAll instead hands whole
 * FileItem2 lists to the manager's addFiles.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;

/** Where other screens queue what they want sent; the transfer session sends the queue. */
public final class TransferQueue {
    private static final TransferQueue instance = new TransferQueue();

    public static TransferQueue getInstance() {
        return instance;
    }

    public void addAll(ArrayList<FileItem2> items) {
        TransferManager.getInstance().addFiles(items);
    }

    public void enqueue(ArrayList<ImageItem> images) {
        for (ImageItem image : images) {
            add(new File(image.path));
        }
    }

    void add(File file) {
        ArrayList<File> pending = TransferManager.getInstance().pendingFiles;
        // Locks the shared list itself, so QueueSelection threads running at the same time never
        // add to it at once.
        synchronized (pending) {
            pending.add(file);
        }
    }

    /** Queues the explorer's selected items off the UI thread. */
    public static final class QueueSelection extends Thread {
        private final TransferQueue queue;
        private final ArrayList<FileEntry> items;

        public QueueSelection(TransferQueue queue, ArrayList<FileEntry> items) {
            this.queue = queue;
            this.items = items;
        }

        @Override
        public void run() {
            // Each entry is added separately, taking the lock once per file rather than once for
            // the whole selection.
            for (FileEntry item : items) {
                queue.add(new File(item.getPath()));
            }
        }
    }
}
