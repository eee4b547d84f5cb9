/*
 * Static roots are refreshed at class load and on each init call; getStorageRoots copies them into
 * a new list, internal first.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The storage roots: the shared internal storage and, when mounted, a removable card. */
public final class StoragePaths {
    public static String internalStoragePath;
    public static String externalStoragePath;

    static {
        init();
    }

    /** Reads the roots again, e.g. after a card was mounted or removed. */
    public static void init() {
        internalStoragePath = Environment.getExternalStorageDirectory().getAbsolutePath();
        externalStoragePath = null;
        Context context = Globals.appContext;
        File[] dirs = context == null ? new File[0] : context.getExternalFilesDirs(null);
        // Index 0 is the primary storage, so only later entries can be a card; the first mounted
        // one that yields a root wins.
        for (int i = 1; i < dirs.length && externalStoragePath == null; i++) {
            if (dirs[i] != null && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState(dirs[i]))) {
                String path = dirs[i].getAbsolutePath();
                int cut = path.indexOf("/Android/data/");
                // The app-specific tail is cut to get the volume root, e.g.
                // /storage/X/Android/data/p/files becomes /storage/X; a path lacking it gives null
                // and the scan goes on.
                externalStoragePath = cut > 0 ? path.substring(0, cut) : null;
            }
        }
    }

    public static List<String> getStorageRoots() {
        List<String> roots = new ArrayList<String>();
        roots.add(internalStoragePath);
        if (externalStoragePath != null) {
            roots.add(externalStoragePath);
        }
        return roots;
    }
}
