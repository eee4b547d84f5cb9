/*
 * Orders items by their title field, always ascending, comparing the toSortKey forms
 * case-insensitively.
 */
package unnamed;

import java.util.Comparator;

public final class TitleComparator extends SortComparatorBase implements Comparator {

  public TitleComparator() {
    super(true);
  }

  @Override
  public int compare(Object o1, Object o2) {
    FileItem2 left = (FileItem2)o1;
    FileItem2 right = (FileItem2)o2;
    String leftName = toSortKey(left.title);
    String rightName = toSortKey(right.title);
    return order * leftName.compareToIgnoreCase(rightName);
  }
}
