package unnamed;

import java.util.Comparator;

public final class TitleComparator extends SortComparatorBase implements Comparator {

  /**
   * Always ascending. Titles go through toSortKey before the case-insensitive compare.
   */
  public TitleComparator() {
    super(true);
  }

  @Override
  public int compare(Object o1, Object o2) {
    TitleItem left = (TitleItem)o1;
    TitleItem right = (TitleItem)o2;
    String leftName = toSortKey(left.title);
    String rightName = toSortKey(right.title);
    return order * leftName.compareToIgnoreCase(rightName);
  }
}
