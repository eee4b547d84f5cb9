/*
 * Wraps a TransferFile as a FileItem2 so in-progress receives can sit in history lists.
 */
package unnamed;

/** A history row for a file still being received. */
public final class TransferringItem extends FileItem2 {
    public final TransferFile file;

    public TransferringItem(TransferFile file) {
        this.file = file;
    }
}
