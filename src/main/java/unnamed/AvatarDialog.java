/*
 * Builds a plain vertical list of four text rows in code, one per avatar option. A tap only passes
 * that row's option to the listener field.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wonderdev.loxo.R;

/** Lets the user choose where the avatar comes from; the choice goes to the listener. */
public final class AvatarDialog extends Dialog {
    public enum AvatarOption {
        SIGN_IN_WITH, AUTOMATIC_GENERATED, CHOOSE_FROM_ALBUM, TAKE_PHOTO
    }

    public interface Listener {
        void onOptionSelected(AvatarOption option);
    }

    public Listener listener;

    public AvatarDialog(Context context) {
        super(context);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        // Label i belongs to the i-th enum constant, so labels and AvatarOption must keep the same
        // order and length.
        int[] labels = {R.string.avatar_sign_in, R.string.avatar_generated, R.string.choose_from_album, R.string.avatar_take_photo};
        // 16 dp in pixels, truncated: at density 2.75 this is 44 px.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < labels.length; i++) {
            final AvatarOption option = AvatarOption.values()[i];
            TextView row = new TextView(context);
            row.setText(labels[i]);
            row.setPadding(pad, pad, pad, pad);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at tap time, so it can be set after construction; with
                    // no listener set, a tap does nothing.
                    if (listener != null) {
                        listener.onOptionSelected(option);
                    }
                }
            });
            list.addView(row);
        }
        setContentView(list);
    }
}
