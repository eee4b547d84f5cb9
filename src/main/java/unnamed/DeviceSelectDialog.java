/*
 * A multi-choice list dialog over a snapshot of TransferManager's peers taken when it is built;
 * the list rows and the snapshot share positions, so the Send button maps checked rows back to
 * peers, dismisses the dialog and hands a non-empty choice to the listener.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.wonderdev.loxo.R;

import java.util.ArrayList;

/** Picks which of the session's peers get the picked files. */
public final class DeviceSelectDialog extends Dialog implements View.OnClickListener {
    public interface OnSelectListener {
        void onDevicesSelected(ArrayList<DeviceEvent> devices);
    }

    private final OnSelectListener listener;
    private final ListView list;
    /**
     * Copied when the dialog is built; peers joining or leaving later do not appear.
     */
    private final ArrayList<DeviceEvent> peers = new ArrayList<>(TransferManager.getInstance().peers);

    public DeviceSelectDialog(Activity activity, OnSelectListener listener) {
        super(activity);
        this.listener = listener;
        setTitle(R.string.select_your_friend);
        ArrayList<String> names = new ArrayList<>();
        for (DeviceEvent d : peers) {
            names.add(d.name);
        }
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        list = new ListView(activity);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_multiple_choice, names));
        root.addView(list);
        Button send = new Button(activity);
        send.setText(R.string.send);
        send.setOnClickListener(this);
        root.addView(send);
        setContentView(root);
    }

    @Override
    public void onClick(View v) {
        ArrayList<DeviceEvent> chosen = new ArrayList<>();
        SparseBooleanArray checked = list.getCheckedItemPositions();
        // Row i shows peers.get(i), so checked positions index the snapshot directly; unchecked or
        // never-touched rows read false.
        for (int i = 0; i < peers.size(); i++) {
            if (checked.get(i)) {
                chosen.add(peers.get(i));
            }
        }
        // The dialog closes even when nothing was checked, and then no callback is made.
        dismiss();
        if (!chosen.isEmpty()) {
            listener.onDevicesSelected(chosen);
        }
    }
}
