/*
 * Sorts file entries folders-first, then by case-insensitive sort-key name in each group.
 */
package unnamed;

import java.util.Comparator;

/**
 * <p> The comparison is performed by folder first and file second, and by file name in
 * each group. </p>
 *
 */
public final class FolderFirstNameComparator extends SortComparatorBase implements Comparator {

    public FolderFirstNameComparator(final boolean isSortASC) {
        super(isSortASC);
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        final FileEntry leftFile = (FileEntry)lhs;
        final FileEntry rightFile = (FileEntry)rhs;
        // The -1 here and the 1 below are not multiplied by order, so directories stay on top even
        // when sorting descending.
        if (leftFile.isDirectory() && !rightFile.isDirectory()) {
            return -1;
        }
        if ((leftFile.isDirectory() && rightFile.isDirectory())
                || (!leftFile.isDirectory() && !rightFile.isDirectory())) {
            String leftName = toSortKey(leftFile.getName());
            String rightName = toSortKey(rightFile.getName());
            return order * leftName.compareToIgnoreCase(rightName);
        }
        if (!leftFile.isDirectory() && rightFile.isDirectory()) {
            return 1;
        }
        return 0;
    }
}
