/*
 * name, path and size are fixed at construction; received and done are volatile, so a write on one
 * thread is seen by readers on others.
 */
package unnamed;

/** A file a browser uploads in the web transfer: where it goes, its size and how much has come. */
public final class TransferFile {
    public final String name;
    public final String path;
    public final long size;
    public volatile long received;
    public volatile boolean done;

    public TransferFile(String name, String path, long size) {
        this.name = name;
        this.path = path;
        this.size = size;
    }
}
