package unnamed;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** The phone U-disk page once a browser is accepted: how many files came and their size. */
public final class ConnectedFragment extends BaseTransferFragment {
    private TextView text;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        text = new TextView(getActivity());
        text.setGravity(Gravity.CENTER);
        text.setTextSize(18);
        refreshData();
        return text;
    }

    public void refreshData() {
        if (text == null) {
            return;
        }
        TransferDataManager manager = TransferDataManager.getInstance();
        TransferRecord done = manager.recordMap == null ? null : manager.recordMap.get("done");
        text.setText(getString(R.string.web_transfer_connected_hit, done == null ? 0 : done.items.size(),
                FileInfoUtils.formatSize(manager.totalBytes)));
    }
}
