/*
 * Carries one mutable public int, index, and nothing else; no comparison logic is defined here.
 */
package unnamed;

/** An item sorted by its index. */
public class SortableItem {
    public int index;
}
