/*
 * Runs media-store queries through one guarded helper and turns each cursor row into an ImageItem,
 * VideoItem or AudioItem, or adds it to a running count and byte total. Every projection starts
 * with path, title and folder, so the shared fill step reads columns 0 to 2 and each type's extras
 * are read by position after that. A missing provider or a null cursor gives an empty list or a
 * zero count. Every cursor opened here is closed before returning.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.format.Formatter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Reads images, videos and music from the media store, as lists or as counts. */
public final class AudioQuery {

    /** Number of files of a category and their total size in bytes. */
    public static final class CountResult {
        public int count;
        public long size;

        public CountResult(int count, long size) {
            this.count = count;
            this.size = size;
        }
    }

    /** Images of one bucket (folder), or of all buckets when bucketId is 0. */
    public static List<ImageItem> queryImages(Context context, Uri uri, long bucketId) {
        List<ImageItem> list = new ArrayList<>();
        // bucketId 0 drops the selection and its argument together, so all images are read; any
        // other id is bound as the single bucket_id argument.
        Cursor c = query(context, uri, new String[]{"_data", "title", "bucket_display_name", "date_modified"},
                bucketId == 0 ? null : "bucket_id=?", bucketId == 0 ? null : new String[]{String.valueOf(bucketId)});
        while (c != null && c.moveToNext()) {
            ImageItem item = new ImageItem();
            // After the shared columns, the modification time at index 3 becomes a 15-digit key.
            // For example, 12345 gives "000000000012345", which sorts after "000000000009999" as
            // text just as it does as a number.
            fill(item, c, 12);
            // Zero-padded, so the string order is the modification order.
            item.sortKey = String.format("%015d", c.getLong(3));
            list.add(item);
        }
        close(c);
        return list;
    }

    public static List<VideoItem> queryVideos(Context context, Uri uri) {
        List<VideoItem> list = new ArrayList<>();
        Cursor c = query(context, uri, new String[]{"_data", "title", "bucket_display_name", "date_added", "_size"}, null, null);
        while (c != null && c.moveToNext()) {
            VideoItem item = new VideoItem();
            fill(item, c, 11);
            item.dateAdded = c.getLong(3);
            // The byte size at index 4 is kept only as a display string from Formatter; the raw
            // size is not stored on the item.
            item.content = Formatter.formatFileSize(context, c.getLong(4));
            list.add(item);
        }
        close(c);
        return list;
    }

    public static List<AudioItem> queryAudio(Context context, Uri uri) {
        List<AudioItem> list = new ArrayList<>();
        // Before Android 10 the audio table has no bucket name column; the folder is taken from the path instead.
        boolean hasBucket = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
        // Before Android 10, column 2 is a second copy of _data. fill therefore first sets folder
        // to the full path, and the branch below replaces it.
        Cursor c = query(context, uri, new String[]{"_data", "title", hasBucket ? "bucket_display_name" : "_data", "artist", "album", "album_id"}, null, null);
        while (c != null && c.moveToNext()) {
            AudioItem item = new AudioItem();
            fill(item, c, 13);
            if (!hasBucket && item.path != null) {
                File parent = new File(item.path).getParentFile();
                // For example, /sdcard/Music/a.mp3 gives folder "Music"; a path with no parent
                // leaves folder null.
                item.folder = parent != null ? parent.getName() : null;
            }
            item.artist = c.getString(3);
            item.album = c.getString(4);
            item.albumId = c.getLong(5);
            list.add(item);
        }
        close(c);
        return list;
    }

    public static CountResult countVideos(Context context) {
        return count(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null);
    }

    public static CountResult countMusic(Context context) {
        return count(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null);
    }

    public static CountResult countPhotos(Context context, long bucketId) {
        // Same bucket rule as queryImages: 0 counts the photos of every bucket.
        return count(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, bucketId == 0 ? null : "bucket_id=?",
                bucketId == 0 ? null : new String[]{String.valueOf(bucketId)});
    }

    private static CountResult count(Context context, Uri uri, String selection, String[] args) {
        // Starts at zero, so a failed query or an empty table gives count 0 and size 0.
        CountResult result = new CountResult(0, 0L);
        Cursor c = query(context, uri, new String[]{"_data", "_size"}, selection, args);
        while (c != null && c.moveToNext()) {
            // Rows whose file is gone are not counted.
            if (new File(c.getString(0)).exists()) {
                result.count++;
                // The size comes from the media store's _size column, not from the file on disk.
                result.size += c.getLong(1);
            }
        }
        close(c);
        return result;
    }

    /** Path, title and folder come first in every projection above. */
    private static void fill(FileItem2 item, Cursor c, int fileType) {
        item.path = c.getString(0);
        // A null title falls back to the file name taken from the path.
        item.title = c.getString(1) != null ? c.getString(1) : new File(item.path).getName();
        item.folder = c.getString(2);
        item.fileType = fileType;
    }

    private static Cursor query(Context context, Uri uri, String[] projection, String selection, String[] args) {
        try {
            // No sort order is given, so rows come in the provider's default order. The provider
            // may also return null, and callers treat that as empty.
            return context.getContentResolver().query(uri, projection, selection, args, null);
        } catch (RuntimeException e) {
            // no media provider answers on this device
            return null;
        }
    }

    private static void close(Cursor c) {
        if (c != null) {
            c.close();
        }
    }
}
