/*
 * Usage access prompt on the simple dialog layout, with cancel and allow buttons both routed to
 * one onClick. Clicking either dismisses the dialog, allow also starts UsageAccessGuide, and
 * clickListener then hears the choice as a DialogInterface button constant.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.filemanager.common.R;

/**
 * Asks for usage access. The positive button opens the system's usage access settings through
 * UsageAccessGuide; the click listener hears which button was pressed.
 */
public final class PermissionDialog extends BaseDialog implements View.OnClickListener {
    public DialogInterface.OnClickListener clickListener;

    public PermissionDialog(Context context) {
        super(context);
        setContentView(R.layout.layout_simple_dialog);
        TextView title = (TextView) findViewById(R.id.tvDialogTitle);
        title.setText(R.string.usage_access_title);
        title.setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tvDialogContent)).setText(R.string.usage_access_content);
        TextView left = (TextView) findViewById(R.id.tvDialogLeftTV);
        left.setText(R.string.cancel);
        left.setVisibility(View.VISIBLE);
        left.setOnClickListener(this);
        TextView right = (TextView) findViewById(R.id.tvDialogRightTV);
        right.setText(R.string.usage_access_allow);
        right.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        // Only the right button counts as positive; any other view using this listener reports
        // BUTTON_NEGATIVE.
        boolean positive = v.getId() == R.id.tvDialogRightTV;
        if (positive) {
            UsageAccessGuide.open(getContext(), null, null);
        }
        // Runs after dismiss and after the guide starts, so the listener sees the dialog already
        // closed.
        if (clickListener != null) {
            clickListener.onClick(this, positive ? BUTTON_POSITIVE : BUTTON_NEGATIVE);
        }
    }
}
