/*
 * Each load lists every storage root through ExternalFileScanner, keeps files of one kind changed
 * within MAX_AGE, sorts them newest first and buckets them by parent folder and day, groups in
 * order of first appearance.
 */
package unnamed;

import android.content.Context;
import android.text.format.DateUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The files of the storage changed in the last 30 days, grouped by folder and day. Batch 1 is
 * images, 2 videos, 3 music, 4 all other files; each group holds one kind, newest first.
 */
public final class TimelineRepository {
    static final long MAX_AGE = 30 * DateUtils.DAY_IN_MILLIS;

    public static ArrayList<TimelineGroup> loadBatch1(Context context) {
        return load(context, 1);
    }

    public static ArrayList<TimelineGroup> loadBatch2(Context context) {
        return load(context, 2);
    }

    public static ArrayList<TimelineGroup> loadBatch3(Context context) {
        return load(context, 3);
    }

    public static ArrayList<TimelineGroup> loadBatch4(Context context) {
        return load(context, 4);
    }

    static int kind(String name) {
        // Tests run in order, so a name matching image wins over video and audio; anything
        // unmatched is kind 4.
        return MimeIcons.isImage(name) ? 1 : MimeIcons.isVideo(name) ? 2 : MimeIcons.isAudio(name) ? 3 : 4;
    }

    private static ArrayList<TimelineGroup> load(Context context, int kind) {
        long since = System.currentTimeMillis() - MAX_AGE;
        List<File> all = new ArrayList<>();
        for (String root : StoragePaths.getStorageRoots()) {
            // Every batch call repeats the full listing, so loading all four batches walks the
            // storage four times.
            ExternalFileScanner.listFiles(new File(root), 0, 8, all);
        }
        List<File> found = new ArrayList<>();
        for (File f : all) {
            // The cutoff is inclusive: a file changed exactly MAX_AGE ago is kept.
            if (f.lastModified() >= since && kind(f.getName()) == kind) found.add(f);
        }
        Collections.sort(found, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        // Days follow the default time zone, so files from 23:30 and 00:10 land in different
        // groups.
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Map<String, TimelineGroup> groups = new LinkedHashMap<>();
        for (File f : found) {
            String label = day.format(new Date(f.lastModified()));
            File dir = f.getParentFile();
            // Folder path and day together form the key, so one folder with files on three days
            // yields three groups.
            String key = dir.getAbsolutePath() + "|" + label;
            TimelineGroup g = groups.get(key);
            if (g == null) {
                g = new TimelineGroup();
                g.title = dir.getName();
                g.path = dir.getAbsolutePath();
                g.setTimeLabel(label);
                groups.put(key, g);
            }
            // The item class and fileType follow the batch kind: kinds 1 to 4 map to fileType 12,
            // 11, 13 and 18.
            FileItem2 item = kind == 1 ? new ImageItem() : kind == 2 ? new VideoItem() : kind == 3 ? new AudioItem() : new FileItem2();
            item.path = f.getAbsolutePath();
            item.title = f.getName();
            item.folder = g.title;
            item.fileType = kind == 1 ? 12 : kind == 2 ? 11 : kind == 3 ? 13 : 18;
            g.files.add(item);
        }
        // An empty list when nothing matched; never null.
        return new ArrayList<>(groups.values());
    }
}
