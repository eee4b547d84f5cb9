/*
 * Builds the page text from TransferDataManager: the item count of the record under "done" and the
 * formatted total bytes, with 0 items when the map or that record is missing; refreshData redraws
 * it through showText.
 */
package unnamed;

/** The phone U-disk page once a browser is accepted: how many files came and their size. */
public final class ConnectedFragment extends BaseTransferFragment {
    public void refreshData() {
        showText();
    }

    @Override
    String pageText() {
        TransferDataManager manager = TransferDataManager.getInstance();
        TransferRecord done = manager.recordMap == null ? null : manager.recordMap.get("done");
        return getString(R.string.web_transfer_connected_hit, done == null ? 0 : done.items.size(),
                FileInfoUtils.formatSize(manager.totalBytes));
    }
}
