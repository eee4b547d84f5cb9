/*
 * Orders file entries by name, ignoring case; each argument must be a FileEntry, or the cast
 * fails.
 */
package unnamed;

import java.util.Comparator;

public final class EntryNameComparator implements Comparator {

    @Override
    public int compare(Object lhs, Object rhs) {
        final FileEntry leftFile = (FileEntry)lhs;
        final FileEntry rightFile = (FileEntry)rhs;
        // Compares raw names case-insensitively, without toSortKey.
        return leftFile.getName().compareToIgnoreCase(rightFile.getName());
    }
}
