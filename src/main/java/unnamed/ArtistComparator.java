/*
 * Orders audio items by artist name, always ascending, comparing case-insensitively the keys
 * toSortKey derives, so Cyrillic and Chinese names sort among Latin ones.
 */
package unnamed;

import java.util.Comparator;

public final class ArtistComparator extends SortComparatorBase implements Comparator {

  public ArtistComparator() {
    super(true);
  }

  @Override
  public int compare(Object o1, Object o2) {
    final AudioItem left = (AudioItem)o1;
    final AudioItem right = (AudioItem)o2;
    final String leftName = toSortKey(left.artist);
    final String rightName = toSortKey(right.artist);
    return order * leftName.compareToIgnoreCase(rightName);
  }
}
