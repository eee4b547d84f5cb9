/*
 * Guards a show cycle across processes with an exclusive lock on a file named notify_fb_ad in
 * external storage. tryLock opens the file and keeps the stream, channel and lock in fields until
 * unlock releases and closes them. Without mounted external storage no path is produced, and
 * tryLock returns false.
 */
package unnamed;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

public final class FileLocker {
    private FileOutputStream out;
    private FileChannel channel;
    private FileLock lock;

    // Private Method

    private static String getLockFilePath() {
        // An empty path means no lock is possible, and tryLock then returns false.
        String filePath = "";
        if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            try {
                File sdCardDir = Environment.getExternalStorageDirectory();
                filePath = new File(sdCardDir, "notify_fb_ad").getAbsolutePath();
            } catch (Exception e) {
                filePath = "";
            }
        }
        return filePath;
    }

    // Public Method

    public final boolean tryLock() {
        String filePath = getLockFilePath();
        try {
            if (!TextUtils.isEmpty(filePath)) {
                File file = new File(filePath);
                if (!file.exists()) {
                    file.createNewFile();
                }
                out = new FileOutputStream(file);
                channel = out.getChannel();
                // When another process holds the lock, FileChannel.tryLock returns null; the next
                // call then throws, and the catch below turns that into false.
                lock = channel.tryLock();
                if (lock.isValid()) {
                    return true;
                }
            }
        } catch (Exception e) {
            Log.e("", "tryFileLock " + filePath + " FAIL! " + e.getMessage());
        }
        return false;
    }

    public final void unlock() {
        Log.i("", "freeFileLock");
        // Returns here when no valid lock is held, so repeated calls do nothing.
        if (lock == null || !lock.isValid()) {
            Log.i("", "freeFileLock  return!");
            return;
        }
        try {
            if (lock != null) {
                // The lock is released before the stream and channel that own it are closed.
                lock.release();
                lock = null;
            }
            if (out != null) {
                out.close();
            }
            if (channel != null) {
                channel.close();
            }
            Log.i("", "freeFileLock  SUC!");
        } catch (Exception e) {
            Log.e("", "freeFileLock FAIL! " + e.getMessage());
        }
    }

}
