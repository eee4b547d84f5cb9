/*
 * Snapshot of one matched file taken at construction: its absolute path and, for a regular file,
 * its length in bytes.
 */
package unnamed;

import android.content.Context;

import java.io.File;

/** One junk file or empty folder found by RubbishScanner; selected means ticked for cleaning. */
public final class RubbishItem {
    public final int type;
    public final String path;
    public final long size;
    public String packageName;
    public boolean selected = true;

    public RubbishItem(int type, File file) {
        this.type = type;
        this.path = file.getAbsolutePath();
        // Folders count as 0 bytes, so an empty folder adds nothing to its group's total.
        this.size = file.isDirectory() ? 0 : file.length();
    }

    public String getName(Context context) {
        return new File(path).getName();
    }
}
