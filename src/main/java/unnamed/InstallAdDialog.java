/*
 * Wraps an ad's content in an AlertDialog. The body text goes into a padded TextView, which is
 * registered with the ad, and the title goes on the dialog. The listener is read only when the
 * dialog shows, so it can be set after construction as long as that happens before show.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.TextView;

/** Shows a native ad of the category grid in a dialog; the text registers as the ad's view. */
public final class InstallAdDialog {
    public final Dialog dialog;
    public Listener listener;

    public interface Listener {
        void onShown();
    }

    public InstallAdDialog(Activity activity, AdObject ad) {
        AdContent content = ad.getContent();
        TextView body = new TextView(activity);
        // 16 dp of padding, converted to pixels for this display.
        int pad = DeviceUtils.dpToPx(activity, 16.0F);
        body.setPadding(pad, pad, pad, pad);
        // Null content leaves both the body and the title empty instead of failing.
        body.setText(content == null ? null : content.body);
        ad.registerView(body);
        dialog = new AlertDialog.Builder(activity)
                .setTitle(content == null ? null : content.title)
                .setView(body)
                .create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                if (listener != null) {
                    listener.onShown();
                }
            }
        });
    }
}
