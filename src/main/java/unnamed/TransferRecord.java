/*
 * Holds one titled group of the web transfer history; items starts empty and is filled afterwards.
 */
package unnamed;

import java.util.ArrayList;

/** A group of the web transfer history list: its title and its files. */
public final class TransferRecord {
    public final String title;
    public final ArrayList<FileItem2> items = new ArrayList<FileItem2>();

    public TransferRecord(String title) {
        this.title = title;
    }
}
