/*
 * Holds process-wide static storage for scan results: an item map, an entry list, groupings by
 * folder and by file, pending and session maps, selections and a set of counters. reset() returns
 * everything to its starting state. The two collections created at class load are cleared in
 * place, while every nested-holder field is set to null, so code must rebuild those fields before
 * reading them after a reset.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Static holders for scanned items, their groupings and counters.
 */
public final class ScanCache {
    public static final class ItemCache {
        /**
         * Created once and only ever cleared, never replaced, so a map obtained from getItems
         * stays the live one across resets.
         */
        private static HashMap<String, FileItem2> items = new HashMap();

        public static HashMap<String, FileItem2> getItems() {
            return items;
        }

        public static void clearItems() {
            items.clear();
        }
    }

    private static ArrayList<ScanEntry> entries = new ArrayList<>();

    /**
     * Returns the live list itself, so any change a caller makes is seen by every other user.
     */
    public static ArrayList<ScanEntry> getEntries() {
        return entries;
    }

    /**
     * Plain public counters with no guards; reset sets all seven back to zero.
     */
    public static int pendingCount, scanCount, resultCount, doneCount, errorCount, retryCount, selectedCount;

    public static void reset() {
        // These holder fields are nulled rather than cleared, so any later reader must check for
        // null or recreate them.
        PendingQueue.queue = null;
        PendingQueue.queuesByKey = null;
        ItemCache.clearItems();
        SessionMap.sessions = null;
        SessionMap.nestedSessions = null;
        SelectionState.selected = null;
        SelectionState.selectionsByKey = null;
        FolderGroups.groupsByName = null;
        FolderGroups.entries = null;
        FolderGroups.groupsByKey = null;
        FileGroups.groupsByName = null;
        FileGroups.entries = null;
        FileGroups.groupsByKey = null;
        TaskList.tasks = null;
        // Cleared in place, matching ItemCache, so references handed out by getEntries remain
        // valid but empty.
        entries.clear();
        pendingCount = 0;
        scanCount = 0;
        resultCount = 0;
        doneCount = 0;
        errorCount = 0;
        retryCount = 0;
        selectedCount = 0;
    }

    public static final class TaskList {
        static ArrayList<ContactCard> tasks;
    }

    public static final class FileGroups
    {
        public static HashMap<String, List<FileItem2>> groupsByName;
        public static List<ArchiveItem> entries;
        public static HashMap<ArchiveItem, List<FileItem2>> groupsByKey;
    }


    public static final class FolderGroups
    {
        public static HashMap<String, List<FileItem2>> groupsByName;
        public static List<ArchiveItem> entries;
        public static HashMap<ArchiveItem, List<FileItem2>> groupsByKey;
    }


    public static final class PendingQueue {
        static ArrayList<Object> queue;
        static HashMap<Object, ArrayList<ArchiveItem>> queuesByKey;
    }

    public static final class SessionMap {
        static HashMap<Object, ArrayList<ArchiveItem>> sessions;
        static HashMap<Object, HashMap<ArchiveItem, ArrayList<ImageItem>>> nestedSessions;
    }

    public static final class SelectionState {
        public static List<ArchiveItem> selected;
        public static HashMap<ArchiveItem, List<AudioItem>> selectionsByKey;
    }
}
