/*
 * Sorts file entries with directories ahead of files in either direction. Directories are ordered
 * among themselves by sort-key name, and files by last-modified time.
 */
package unnamed;

import java.util.Comparator;

/**
 * <p> Sticking folder on the head and sorting folder and file respectively, Sorting files
 * according to date. </p>
 *
 */
public final class FolderFirstDateComparator extends SortComparatorBase implements Comparator {

    public FolderFirstDateComparator(final boolean isSortASC) {
        super(isSortASC);
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        final FileEntry leftFile = (FileEntry) lhs;
        final FileEntry rightFile = (FileEntry) rhs;
        if (leftFile.isDirectory() && !rightFile.isDirectory()) {
            return -1;
        }
        if (leftFile.isDirectory() && rightFile.isDirectory()) {
            String leftName = toSortKey(leftFile.getName());
            String rightName = toSortKey(rightFile.getName());
            return order * leftName.compareToIgnoreCase(rightName);
        } else if (!leftFile.isDirectory() && !rightFile.isDirectory()) {
            // order flips the result only within a group. With descending order, times 100 and 200
            // compare as -1, which multiplied by -1 gives 1, so the newer file comes first.
            return order * Long.valueOf(leftFile.lastModified()).compareTo(Long.valueOf(rightFile.lastModified()));
        }
        if (!leftFile.isDirectory() && rightFile.isDirectory()) {
            return 1;
        }
        return 0;
    }
}
