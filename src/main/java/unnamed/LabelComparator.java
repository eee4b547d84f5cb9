/*
 * Orders label items by their label text, always ascending, comparing the toSortKey forms
 * case-insensitively.
 */
package unnamed;

import java.util.Comparator;

public final class LabelComparator extends SortComparatorBase implements Comparator {

  public LabelComparator() {
    super(true);
  }

  @Override
  public int compare(Object o1, Object o2) {
    LabelItem left = (LabelItem)o1;
    LabelItem right = (LabelItem)o2;
    String leftName = toSortKey(left.label);
    String rightName = toSortKey(right.label);
    return order * leftName.compareToIgnoreCase(rightName);
  }
}
