/*
 * The page text is the guide string filled with CoreWebService's address for the activity;
 * updateState ignores its state and just calls showText again.
 */
package unnamed;

import com.misaza.maxwell.CoreWebService;

/** The phone U-disk guide: the address a computer's browser opens. */
public final class TransferGuideFragment extends BaseTransferFragment {
    /** Shows the server's address again, e.g. once the server is (re)started. */
    public void updateState(int state) {
        showText();
    }

    @Override
    String pageText() {
        return getString(R.string.web_transfer_guide_hit, CoreWebService.getAddress(getActivity()));
    }
}
