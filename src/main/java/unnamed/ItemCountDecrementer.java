/*
 * Extends BaseRow so that decrementCount also lowers itemState.count by one, after the base
 * handling.
 */
package unnamed;

public final class ItemCountDecrementer extends BaseRow {
    public ItemCountDecrementer(AdapterHost adapterHost) {
        super(adapterHost);
    }

    @Override
    public final void decrementCount(ItemState itemState) {
        super.decrementCount(itemState);
        itemState.count--;
    }
}
