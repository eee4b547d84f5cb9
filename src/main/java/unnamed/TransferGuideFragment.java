package unnamed;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.misaza.maxwell.CoreWebService;

/** The phone U-disk guide: the address a computer's browser opens. */
public final class TransferGuideFragment extends BaseTransferFragment {
    private TextView text;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        text = new TextView(getActivity());
        text.setGravity(Gravity.CENTER);
        text.setTextSize(18);
        updateState(0);
        return text;
    }

    /** Shows the server's address again, e.g. once the server is (re)started. */
    public void updateState(int state) {
        if (text != null) {
            text.setText(getString(R.string.web_transfer_guide_hit, CoreWebService.getAddress(getActivity())));
        }
    }
}
