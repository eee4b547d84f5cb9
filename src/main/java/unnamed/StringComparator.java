/*
 * Orders plain strings ascending by their toSortKey forms, ignoring case. Every element must be a
 * String, or the cast fails.
 */
package unnamed;

import java.util.Comparator;

public final class StringComparator extends SortComparatorBase implements Comparator {

  public StringComparator() {
    super(true);
  }

  @Override
  public int compare(final Object left, final Object right) {
    final String leftName = toSortKey((String)left);
    final String rightName = toSortKey((String)right);
    return order * leftName.compareToIgnoreCase(rightName);
  }
}
