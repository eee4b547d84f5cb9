/*
 * A lazily created singleton fed the transfer's file list and byte progress; it regroups files,
 * keeps an average speed and tells its single Callback after every change.
 */
package unnamed;

import android.app.Activity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The web transfer's data for its screens: files grouped for the history list, speed, bytes received. */
public final class TransferDataManager {
    public interface Callback {
        void onListChanged();

        void onSpeedChanged();
    }

    public static TransferDataManager instance;
    public Activity host;
    public Callback callback;
    public List<TransferRecord> records = new ArrayList<TransferRecord>();
    public Map<String, TransferRecord> recordMap = new LinkedHashMap<String, TransferRecord>();
    public long speed;
    public long totalBytes;
    private long startTime;

    public static TransferDataManager getInstance() {
        if (instance == null) {
            instance = new TransferDataManager();
        }
        return instance;
    }

    /**
     * Clearing startTime as well makes the next progress call begin a fresh speed average.
     */
    public void reset() {
        records.clear();
        recordMap.clear();
        speed = 0;
        totalBytes = 0;
        startTime = 0;
        if (callback != null) {
            callback.onListChanged();
            callback.onSpeedChanged();
        }
    }

    /** Files still coming go in one group, finished ones in another. */
    public void updateFiles(List<TransferFile> list) {
        // The map is rebuilt from scratch each call, so it mirrors only the latest full list; the
        // group whose first file comes first is listed first.
        recordMap.clear();
        for (TransferFile f : list) {
            String key = f.done ? "done" : "receiving";
            TransferRecord record = recordMap.get(key);
            if (record == null) {
                record = new TransferRecord(Globals.appContext.getString(f.done ? R.string.web_transfer_received : R.string.web_transfer_receiving));
                recordMap.put(key, record);
            }
            // Unfinished files become TransferringItem wrapping the live TransferFile, so a row
            // can show its received count as it changes.
            FileItem2 item = f.done ? new FileItem2() : new TransferringItem(f);
            item.path = f.path;
            item.title = f.name;
            record.items.add(item);
        }
        if (callback != null) {
            callback.onListChanged();
        }
    }

    /** The speed is the average since the transfer's first progress. */
    public void updateProgress(long current, long total) {
        long now = System.currentTimeMillis();
        if (startTime == 0) {
            startTime = now;
        }
        // Elapsed time is floored at one second: 5,000,000 bytes after 2500 ms give 2,000,000 per
        // second, and within the first second the count itself is the speed.
        speed = current * 1000 / Math.max(1000, now - startTime);
        totalBytes = current;
        if (callback != null) {
            callback.onSpeedChanged();
            callback.onListChanged();
        }
    }
}
