/*
 * A background thread lists files on each poll, remembers every path it has seen and posts only
 * newly seen, watched files to the listener on the main thread. The set of known paths is local to
 * each thread, so every start builds it again.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Watches the external storage for new files by polling it: files present at start are known, a
 * file seen later is reported when its kind is switched on in the monitor settings. The whole
 * storage is watched, or only the folders new files usually arrive in (DeviceUtils.getWatchedPaths).
 */
public final class ExternalFileScanner {
    /** Seconds between two looks at the storage. */
    public static int pollSeconds = 3;
    private final FileScanListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Volatile so the worker sees stop() or a new start(). The worker loops only while this field
     * still points at its own thread.
     */
    private volatile Thread thread;

    public ExternalFileScanner(FileScanListener listener) {
        this.listener = listener;
    }

    public void start(final Context context, final boolean wholeStorage) {
        thread = new Thread("new-file-scan") {
            @Override
            public void run() {
                Set<String> known = new HashSet<>();
                // A first pass with reporting off: files already present are recorded and never
                // reported.
                look(context, wholeStorage, known, false);
                while (thread == this) {
                    try {
                        // pollSeconds is read on every pass, so a change takes effect at the next
                        // sleep.
                        Thread.sleep(pollSeconds * 1000L);
                    } catch (InterruptedException e) {
                        return;
                    }
                    look(context, wholeStorage, known, true);
                }
            }
        };
        thread.start();
    }

    public void stop(Context context) {
        Thread t = thread;
        // The field is cleared first, so the loop check fails even if the interrupt arrives
        // outside the sleep.
        thread = null;
        if (t != null) t.interrupt();
    }

    private void look(Context context, boolean wholeStorage, Set<String> known, boolean report) {
        List<File> files = new ArrayList<>();
        if (wholeStorage) {
            listFiles(Environment.getExternalStorageDirectory(), 0, 6, files);
        } else {
            // Watched folders start at depth 1, so the top-level Android rule does not apply to
            // them and they are searched one level less deep.
            for (String path : DeviceUtils.getWatchedPaths(context)) listFiles(new File(path), 1, 6, files);
        }
        for (File f : files) {
            // A path goes into known even when it is not reported, so a file of a switched-off
            // kind stays silent after its switch is turned on, and a file deleted and recreated at
            // the same path is not reported again.
            if (known.add(f.getAbsolutePath()) && report && isWatched(context, f.getName())) {
                final LocalFile file = new LocalFile(context, f.getAbsolutePath());
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFileFound(file);
                    }
                });
            }
        }
    }

    /** Adds the files below dir at depth, down to maxDepth; hidden ones and the top Android folder are left out. */
    static void listFiles(File dir, int depth, int maxDepth, List<File> out) {
        File[] children = dir.listFiles();
        if (children == null) return;
        for (File f : children) {
            String name = f.getName();
            // With maxDepth 6 from depth 0, folders are entered down to depth 6, so files up to
            // seven levels below dir are collected.
            if (name.startsWith(".") || depth == 0 && name.equals("Android")) continue;
            if (f.isDirectory()) {
                if (depth < maxDepth) listFiles(f, depth + 1, maxDepth, out);
            } else {
                out.add(f);
            }
        }
    }

    private static boolean isWatched(Context context, String name) {
        if (MimeIcons.isUnknownType(name)) return false; // not a kind the settings name, e.g. an app's lock file
        // The checks run in order, so a name that matches image and video counts as photos, and
        // any known type outside the four kinds counts as docs.
        String key = MimeIcons.isImage(name) ? "nofctpw_photos" : MimeIcons.isVideo(name) ? "nofctpw_videos"
                : MimeIcons.isAudio(name) ? "nofctpw_music" : MimeIcons.isApk(name) ? "nofctpw_apk" : "nofctpw_docs";
        return PrefsUtil.getBoolean(context, key, true);
    }
}
