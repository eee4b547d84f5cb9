/*
 * A plain mutable holder. The name and the File are derived from path on each call, so path must
 * be set before either is used.
 */
package unnamed;

import java.io.File;

/** A file as the category pages, the timeline and the transfer screens list it. */
public class FileItem2 {
    public String path;
    public String title;
    public String folder;
    public int fileType;
    public boolean selected;

    public File getFile() {
        return new File(path);
    }

    public String getName() {
        return getFile().getName();
    }
}
