/*
 * Base for the comparators. order is 1 for ascending and -1 for descending and multiplies each
 * comparison result, and toSortKey normalizes text before comparing.
 */
package unnamed;

public class SortComparatorBase {

  protected int order = 1;

  public SortComparatorBase(final boolean isSortASC) {
    if (isSortASC) {
      order = 1;
    } else {
      order = -1;
    }
  }

  // Cyrillic text is transliterated first, then Chinese text is converted.
  protected static String toSortKey(String inString) {
    // A null or empty name fails both checks and comes back unchanged.
    if (Transliterator.containsCyrillic(inString)) {
      inString = Transliterator.transliterateCyrillic(inString);
    }
    if (Transliterator.containsChinese(inString)) {
      inString = Transliterator.toSortKey(inString);
    }
    return inString;
  }
}
