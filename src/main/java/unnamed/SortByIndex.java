package unnamed;

import java.util.Comparator;

/**
 * Orders SortableItem objects by ascending index. Any pair where either object is not a
 * SortableItem compares as equal.
 */
public final class SortByIndex implements Comparator {
    @Override
    public final int compare(Object obj1, Object obj2) {
        if ((obj1 instanceof SortableItem) && (obj2 instanceof SortableItem)) {
            int every1 = ((SortableItem) obj1).index;
            int every2 = ((SortableItem) obj2).index;
            if (every1 < every2) {
                return -1;
            }
            if (every1 == every2) {
                return 0;
            }
            return 1;
        }
        return 0;
    }
}
