/*
 * One-button dialog on the simple dialog layout showing the version guide title and text; its OK
 * button, wired through onClick, only dismisses it.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.filemanager.common.R;

/** The version guide: tells what is new in this version, once per guide version. */
public final class PreferenceStore extends BaseDialog implements View.OnClickListener {
    public PreferenceStore(Context context) {
        super(context);
        setContentView(R.layout.layout_simple_dialog);
        TextView title = (TextView) findViewById(R.id.tvDialogTitle);
        title.setText(R.string.version_guide_title);
        title.setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tvDialogContent)).setText(R.string.version_guide_content);
        // Only the right button gets text and a listener; the left one stays as the layout defines
        // it.
        TextView ok = (TextView) findViewById(R.id.tvDialogRightTV);
        ok.setText(R.string.ok);
        ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
