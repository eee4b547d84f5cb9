/*
 * resolveTarget keeps a target whose path is free; otherwise it returns a LocalFile in the same
 * folder under the first free numbered name. resolveConflict passes that result to its callback at
 * once, on the calling thread.
 */
package unnamed;

import android.content.Context;

import java.io.File;

/** Paste targets: an existing name is kept apart as "name (n).ext". */
public final class FileHelper {

    public interface ResolveCallback {
        void onResolved(FileEntry resolved);
    }

    public static String uniqueName(File dir, String name) {
        if (!new File(dir, name).exists()) {
            return name;
        }
        // Folders ignore the dot, and a name whose only dot comes first keeps it whole: photo.jpg
        // becomes photo (1).jpg, my.dir becomes my.dir (1), and .nomedia becomes .nomedia (1).
        int dot = new File(dir, name).isDirectory() ? -1 : name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        String ext = dot > 0 ? name.substring(dot) : "";
        for (int i = 1; ; i++) {
            String candidate = base + " (" + i + ")" + ext;
            if (!new File(dir, candidate).exists()) {
                return candidate;
            }
        }
    }

    public static FileEntry resolveTarget(Context context, FileEntry target) {
        File file = target.getFile();
        if (!file.exists()) {
            return target;
        }
        return new LocalFile(context, new File(file.getParentFile(), uniqueName(file.getParentFile(), file.getName())));
    }

    public static void resolveConflict(Context context, FileEntry dest, ResolveCallback callback) {
        callback.onResolved(resolveTarget(context, dest));
    }
}
