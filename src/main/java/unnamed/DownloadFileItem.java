/*
 * Builds a list item for one file from its path, taking its name, its folder and a medium-style,
 * locale-formatted date of its last change.
 */
package unnamed;

import java.io.File;
import java.text.DateFormat;
import java.util.Date;

/** A file of a grouped file page (downloads, documents): name, size, date and category code. */
public final class DownloadFileItem extends FileItem2 {
    public String name;
    /** Last-modified date shown under the name. */
    public String detail;
    public int category;

    public DownloadFileItem(String path) {
        this.path = path;
        File file = new File(path);
        this.name = file.getName();
        this.title = name;
        this.folder = file.getParent();
        this.detail = DateFormat.getDateInstance(DateFormat.MEDIUM).format(new Date(file.lastModified()));
    }

    /**
     * Read from disk on every call, unlike the date, which is fixed when the item is made.
     */
    public long getSize() {
        return getFile().length();
    }
}
