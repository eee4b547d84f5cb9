/*
 * A process-wide queue of files waiting to be reported. filePaths and fileIds stay null until some
 * caller assigns them, and notifyId starts at -1.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public final class PendingFileQueue {
    public static List<LocalFile> pendingFiles = new ArrayList();
    public static HashSet<String> filePaths;
    public static HashSet<Long> fileIds;
    public static int notifyId = -1;

    /**
     * Returns a fresh copy and then empties the shared list. The caller gets the files, and later
     * readers see an empty queue.
     */
    public static List<LocalFile> drainPendingFiles() {
        List arrayList = new ArrayList();
        arrayList.addAll(pendingFiles);
        pendingFiles.clear();
        return arrayList;
    }
}
