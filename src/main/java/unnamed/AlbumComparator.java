/*
 * Orders audio items by album name, always ascending, comparing case-insensitively after toSortKey
 * turns Cyrillic and Chinese text into Latin sort keys.
 */
package unnamed;

import java.util.Comparator;

public final class AlbumComparator extends SortComparatorBase implements Comparator {

  public AlbumComparator() {
    super(true);
  }

  @Override
  public int compare(Object o1, Object o2) {
    final AudioItem left = (AudioItem)o1;
    final AudioItem right = (AudioItem)o2;
    final String leftName = toSortKey(left.album);
    final String rightName = toSortKey(right.album);
    return order * leftName.compareToIgnoreCase(rightName);
  }
}
