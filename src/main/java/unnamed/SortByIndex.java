/*
 * Comparator that orders SortableItem objects by ascending int index; any pair in which either
 * object is not a SortableItem compares as equal.
 */
package unnamed;

import java.util.Comparator;

public final class SortByIndex implements Comparator {
    @Override
    public final int compare(Object obj1, Object obj2) {
        if ((obj1 instanceof SortableItem) && (obj2 instanceof SortableItem)) {
            int index1 = ((SortableItem) obj1).index;
            int index2 = ((SortableItem) obj2).index;
            // Explicit comparisons return -1, 0 or 1 without subtracting indices.
            if (index1 < index2) {
                return -1;
            }
            if (index1 == index2) {
                return 0;
            }
            return 1;
        }
        return 0;
    }
}
