/*
 * A dialog built entirely in code: avatar, name and description views sit above a multiple-choice
 * list of the peer's apps and a request button. device and appAdapter are public fields. The
 * button handler collects the checked apps, dismisses the dialog, and passes the apps together
 * with device, as it stands at tap time, to the Callback.
 */
package unnamed;

import android.content.Context;
import android.app.Dialog;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.filemanager.common.view.widget.CircleImageView;
import com.wonderdev.loxo.R;

import java.util.ArrayList;
import java.util.List;

/** A peer's app list; the user checks apps and asks the peer to send them. */
public final class FriendAppsDialog extends Dialog implements View.OnClickListener {
    public interface Callback {
        void requestApps(DeviceEvent peer, ArrayList<AppCatalog.App> apps);
    }

    public static final class AppAdapter extends ArrayAdapter<AppCatalog.App> {
        /**
         * The multiple-choice row layout shows each App through its toString and draws the check
         * mark.
         */
        AppAdapter(Context context) {
            super(context, android.R.layout.simple_list_item_multiple_choice);
        }

        public void setApps(List<AppCatalog.App> apps) {
            // Replaces the whole list instead of appending to it.
            clear();
            addAll(apps);
        }
    }

    public DeviceEvent device;
    public final AppCatalog catalog = AppCatalog.getInstance();
    public final ImageView avatarView;
    public final TextView nameView, descView;
    public final AppAdapter appAdapter;
    private final ListView list;
    private final Callback callback;

    public FriendAppsDialog(Context context, Callback callback) {
        super(context);
        this.callback = callback;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // 48 dp converted to pixels; at density 2.0 the avatar is 96×96 px.
        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        avatarView = new CircleImageView(context, null);
        root.addView(avatarView, new LinearLayout.LayoutParams(size, size));
        nameView = new TextView(context);
        root.addView(nameView);
        descView = new TextView(context);
        root.addView(descView);
        list = new ListView(context);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        appAdapter = new AppAdapter(context);
        list.setAdapter(appAdapter);
        // A height of 0 with weight 1 lets the list take the space left between the header views
        // and the button.
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        Button get = new Button(context);
        get.setText(R.string.room_get_others_apk_btn_text_after_reply_ok);
        get.setOnClickListener(this);
        root.addView(get);
        setContentView(root);
    }

    /** Page 0 is the list from its top with nothing checked. */
    public void showPage(int page) {
        // Checks are cleared first, so a reopened page starts with nothing checked.
        list.clearChoices();
        // Scrolls so that the item at this position sits at the top.
        list.setSelection(page);
    }

    @Override
    public void onClick(View v) {
        ArrayList<AppCatalog.App> chosen = new ArrayList<>();
        // Positions match adapter indexes because the list has no header views; positions that are
        // unchecked or were never touched read false.
        SparseBooleanArray checked = list.getCheckedItemPositions();
        for (int i = 0; i < appAdapter.getCount(); i++) {
            if (checked.get(i)) {
                chosen.add(appAdapter.getItem(i));
            }
        }
        // The dialog is dismissed before the callback; with nothing checked, no request is sent.
        dismiss();
        if (!chosen.isEmpty()) {
            callback.requestApps(device, chosen);
        }
    }
}
