/*
 * Sorts file entries with directories first regardless of direction. Directories compare by name
 * and files by full path, both through toSortKey and a case-insensitive comparison scaled by
 * order.
 */
package unnamed;

import java.util.Comparator;

public final class PathComparator extends SortComparatorBase implements Comparator {

  public PathComparator(final boolean isSortASC) {
    super(isSortASC);
  }

  @Override
  public int compare(Object lhs, Object rhs) {
    final FileEntry leftFile = (FileEntry)lhs;
    final FileEntry rightFile = (FileEntry)rhs;
    if (leftFile.isDirectory() && !rightFile.isDirectory()) {
      return -1;
    }
    if (leftFile.isDirectory() && rightFile.isDirectory()) {
      String leftName = toSortKey(leftFile.getName());
      String rightName = toSortKey(rightFile.getName());
      return order * leftName.compareToIgnoreCase(rightName);
    }
    if (!leftFile.isDirectory() && rightFile.isDirectory()) {
      return 1;
    }
    // Reached only when both entries are files, since every other combination has already
    // returned.
    String leftName = toSortKey(leftFile.getPath());
    String rightName = toSortKey(rightFile.getPath());
    return order * leftName.compareToIgnoreCase(rightName);
  }
}
