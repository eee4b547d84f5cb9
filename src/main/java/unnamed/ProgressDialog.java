/*
 * Builds a dialog with no title whose whole content is one spinning ProgressBar.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

/** Untitled dialog with a spinning progress indicator. */
public final class ProgressDialog extends Dialog {
    public ProgressDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ProgressBar bar = new ProgressBar(context);
        // This is 24 dp converted to pixels: on a screen with density 2.0 the padding is 48 px,
        // truncated to int.
        int pad = (int) (24 * context.getResources().getDisplayMetrics().density);
        bar.setPadding(pad, pad, pad, pad);
        setContentView(bar);
    }
}
