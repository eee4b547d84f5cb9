/*
 * Stateless static helpers over java.io.File, Math and the shared external storage; most of them
 * take a path that must not be null.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

/** File facts and small file jobs: sizes, names, charsets, storage folders, whole-stream reads. */
public final class FileInfoUtils {
    /** "512 B", "1.50 KB", "3.20 MB": number and unit with one space between. */
    public static String formatSize(long size) {
        if (size < 1024) {
            return size + " B";
        }
        // The unit comes from log base 1024, capped at 4. For 1536 the log ratio is about 1.06, so
        // the unit is 1 and the text is 1536/1024 = 1.50 KB; 1024 TB and more stays in TB.
        int unit = Math.min(4, (int) (Math.log(size) / Math.log(1024)));
        return String.format(Locale.US, "%.2f %cB", size / Math.pow(1024, unit), "KMGT".charAt(unit - 1));
    }

    public static String getFileName(String path) {
        return new File(path).getName();
    }

    /** Lower-case extension with its dot, "" when there is none. */
    public static String getExtension(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // Unlike FileEntry.getExtension, the dot is kept here: Photo.JPG gives .jpg.
        return dot < 0 ? "" : name.substring(dot).toLowerCase(Locale.US);
    }

    public static long getFileSize(String path) {
        return new File(path).length();
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean isFolder(String path) {
        return new File(path).isDirectory();
    }

    /** Inside an app's own storage (Android/data or Android/obb). */
    public static boolean isAppFolder(String path) {
        // A plain substring match, so the path must contain the slash after data or obb.
        return path.contains("/Android/data/") || path.contains("/Android/obb/");
    }

    /** A cache, thumbnail or temp folder, whose content the cleaner can remove. */
    public static boolean isCleanable(String path) {
        String name = new File(path).getName().toLowerCase(Locale.US);
        return new File(path).isDirectory()
                && (name.equals("cache") || name.equals(".thumbnails") || name.equals("temp") || name.equals("tmp"));
    }

    /** A folder of the given name on the shared storage, created when missing. */
    public static String getStorageDir(String name) {
        File dir = new File(Environment.getExternalStorageDirectory(), name);
        // The path is returned whether or not mkdirs created the folder.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** Where a picture fetched from url is kept in the app's cache. */
    public static String getLocalPath(Context context, String url) {
        // The name comes from the url's hashCode in hex, so the same url always maps to the same
        // file.
        return new File(context.getCacheDir(), "img_" + Integer.toHexString(url.hashCode())).getAbsolutePath();
    }

    public static void deleteDir(File dir) {
        File[] children = dir.listFiles();
        // listFiles gives null for a plain file, so the recursion stops there and deletes the file
        // itself; a failed delete is not reported.
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        dir.delete();
    }

    /** Reads the whole stream as UTF-8 and closes it. */
    public static String readToString(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            // The stream is closed in finally, so it is also closed when a read fails.
            in.close();
        }
    }

    /** The charset of a text stream from its start (the stream must support mark): BOM, UTF-8, else GBK. */
    public static String detectCharset(InputStream in) throws IOException {
        byte[] head = new byte[4096];
        in.mark(head.length);
        // read returns -1 at end of stream, which is clamped to 0, so an empty stream gives UTF-8.
        int n = Math.max(0, in.read(head));
        in.reset();
        if (n >= 2 && (head[0] & 0xFF) == 0xFF && (head[1] & 0xFF) == 0xFE) {
            return "UTF-16LE";
        }
        if (n >= 2 && (head[0] & 0xFF) == 0xFE && (head[1] & 0xFF) == 0xFF) {
            return "UTF-16BE";
        }
        for (int i = 0; i < n; ) {
            int b = head[i] & 0xFF;
            // more is the number of continuation bytes a lead byte announces. C3 announces 1, so
            // C3 A9 passes; a stray continuation byte such as 80 gives -1, and the result is GBK.
            int more = b < 0x80 ? 0 : b >= 0xF0 ? 3 : b >= 0xE0 ? 2 : b >= 0xC0 ? 1 : -1;
            if (more < 0) {
                return "GBK";
            }
            // A sequence cut off by the end of the 4096-byte sample is not held against the
            // stream.
            for (int k = 1; k <= more && i + k < n; k++) {
                if ((head[i + k] & 0xC0) != 0x80) {
                    return "GBK";
                }
            }
            i += more + 1;
        }
        return "UTF-8";
    }
}
