/*
 * Immutable pair of an entry's stored name and whether it is a directory.
 */
package unnamed;

/** One entry of a ZipArchive. */
public final class ZipEntryHeader {
    public final String fileName;
    public final boolean directory;

    public ZipEntryHeader(String fileName, boolean directory) {
        this.fileName = fileName;
        this.directory = directory;
    }
}
