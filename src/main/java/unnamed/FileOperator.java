/*
 * Keeps a single shared instance that does file work on plain paths with java.io. It also stores
 * the picked tree URI and an optional progress listener. The picker's result goes through
 * handleResult, which fills rootUri. copy reads progressListener on every chunk it writes, so the
 * listener can be set or cleared while a copy runs.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Does the file work of the explorer with java.io: make folders, rename, delete and copy with
 * progress. rootUri holds a storage tree granted through the system picker (request REQUEST_CODE).
 */
public final class FileOperator {
    public static final int REQUEST_CODE = 4213;
    /**
     * Created by the first getInstance call and kept for the life of the process.
     */
    private static FileOperator instance;
    public ProgressListener progressListener;
    public String rootUri;

    public interface ProgressListener {
        void onProgress(long copyValue, long totalValue);
    }

    /**
     * Synchronized so that two threads making the first call at once still get the same instance.
     */
    public static synchronized FileOperator getInstance() {
        if (instance == null) {
            instance = new FileOperator();
        }
        return instance;
    }

    public static boolean isRequestCode(int requestCode) {
        return requestCode == REQUEST_CODE;
    }

    /** Keeps the granted tree; true when the user granted one. */
    public boolean handleResult(int requestCode, int resultCode, Intent data) {
        // Stores only when all four checks pass: the request code matches, the result is
        // RESULT_OK, there is an Intent, and it holds a URI. A cancel leaves any earlier rootUri
        // as it was.
        if (!isRequestCode(requestCode) || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return false;
        }
        rootUri = data.getData().toString();
        return true;
    }

    public boolean isContentUri(String path) {
        // Only a prefix test: null gives false, and a plain path such as "/sdcard/a" also gives
        // false.
        return path != null && path.startsWith("content://");
    }

    public Uri getContentUri(String path) {
        return Uri.parse(path);
    }

    public FileOutputStream openOutputStream(String path) throws IOException {
        return new FileOutputStream(path);
    }

    public boolean makeDirectory(String path) {
        File dir = new File(path);
        // True when the folder already exists or when mkdirs made it along with any missing
        // parents. False when a plain file has that path, because it is not a directory and mkdirs
        // then fails.
        return dir.isDirectory() || dir.mkdirs();
    }

    /** Renames within the same folder; false when the name is taken or the rename fails. */
    public boolean rename(String path, String newName) {
        File file = new File(path);
        // The target sits in the same parent, so newName is a bare name; for example "/x/a.txt"
        // with "b.txt" becomes "/x/b.txt".
        File dest = new File(file.getParentFile(), newName);
        // The exists check runs first, so an existing target is never overwritten; renameTo runs
        // only when nothing is there.
        return !dest.exists() && file.renameTo(dest);
    }

    /** Deletes a file or a whole folder. */
    public boolean deleteFile(String path) {
        File file = new File(path);
        // listFiles gives null for a folder that cannot be read, so its children are skipped and
        // only the folder's own delete is tried.
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                // Children are deleted first because File.delete refuses a folder that is not
                // empty.
                deleteFile(child.getAbsolutePath());
            }
        }
        // Also true when the path is already gone, so deleting a path that never existed reports
        // success.
        return file.delete() || !file.exists();
    }

    public void copy(String source, String target) throws IOException {
        File src = new File(source);
        // total is the source length taken before copying starts; if the file grows during the
        // copy, copied can pass it.
        long total = src.length(), copied = 0;
        InputStream in = new FileInputStream(src);
        OutputStream out = null;
        try {
            out = new FileOutputStream(target);
            byte[] buffer = new byte[64 * 1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                copied += read;
                // Read into a local once, so the listener cannot become null between the check and
                // the call.
                ProgressListener listener = progressListener;
                if (listener != null) {
                    // Called after every chunk of up to 64 KiB; a 150 KiB file gives calls at
                    // 65536, 131072 and 153600 bytes.
                    listener.onProgress(copied, total);
                }
            }
        } finally {
            in.close();
            if (out != null) {
                out.close();
            }
        }
        // Runs after both streams are closed, so the copy ends up with the source's modification
        // time.
        new File(target).setLastModified(src.lastModified());
    }
}
