/*
 * Sorts file entries directories-first in either direction, then by length within each group;
 * order flips only the length comparison.
 */
package unnamed;

import java.util.Comparator;

public final class SizeComparator extends SortComparatorBase implements Comparator {

    public SizeComparator(final boolean isSortASC) {
        super(isSortASC);
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        final FileEntry leftFile = (FileEntry)lhs;
        final FileEntry rightFile = (FileEntry)rhs;
        if (leftFile.isDirectory() && !rightFile.isDirectory()) {
            return -1;
        }
        if ((leftFile.isDirectory() && rightFile.isDirectory())
                || (!leftFile.isDirectory() && !rightFile.isDirectory())) {
            // Equal lengths give 0 whatever the order, so such entries keep their relative order
            // under a stable sort.
            return order * Long.valueOf(leftFile.length()).compareTo(Long.valueOf(rightFile.length()));
        }
        if (!leftFile.isDirectory() && rightFile.isDirectory()) {
            return 1;
        }
        return 0;
    }
}
