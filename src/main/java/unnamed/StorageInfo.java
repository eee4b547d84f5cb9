/*
 * Immutable after construction; free space is not kept, only the used space derived from it.
 */
package unnamed;

/** A storage root or folder: its path, kind (0 phone, 1 SD card, 3 folder) and sizes in bytes. */
public final class StorageInfo {
    public final String path;
    public final int type;
    public final long totalSpace;
    public final long usedSpace;

    public StorageInfo(String path, int type, long totalSpace, long freeSpace) {
        this.path = path;
        this.type = type;
        this.totalSpace = totalSpace;
        // For example, total 64000 and free 16000 give usedSpace 48000; a free value above total
        // yields a negative result.
        this.usedSpace = totalSpace - freeSpace;
    }
}
