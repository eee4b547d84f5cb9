/*
 * Builds its content in code: one padded TextView with the no-write-access message, which closes
 * the dialog when tapped. The listener field is not used here.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.wonderdev.loxo.R;

/** Tells the user the file could not be written for lack of storage access; a tap closes it. */
public final class WaitDialog extends Dialog {
    public Listener2 listener;

    public WaitDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        TextView text = new TextView(context);
        // 24 dp in pixels: at density 2.0 the padding is 48 px on each side.
        int pad = (int) (24 * context.getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        text.setText(R.string.text_reader_no_write_access);
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(text);
    }
}
