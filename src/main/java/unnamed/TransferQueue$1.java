package unnamed;

import java.io.File;
import java.util.ArrayList;

/** Queues the explorer's selected items off the UI thread. */
public final class TransferQueue$1 extends Thread {
    private final TransferQueue queue;
    private final ArrayList<FileEntry> items;

    public TransferQueue$1(TransferQueue queue, ArrayList<FileEntry> items) {
        this.queue = queue;
        this.items = items;
    }

    @Override
    public void run() {
        for (FileEntry item : items) {
            queue.add(new File(item.getPath()));
        }
    }
}
