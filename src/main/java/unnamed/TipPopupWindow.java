/*
 * A PopupWindow holding only a padded white TextView on a black backdrop of chosen opacity; a tap
 * on the text asks the callback to close it rather than dismissing directly.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/** A short tip over a button; tapping it asks the callback to close it. */
public final class TipPopupWindow extends PopupWindow implements View.OnClickListener {
    public interface Callback {
        void dismissPopup(PopupWindow popup);
    }

    public Callback callback;
    private final TextView text;

    /** dim is how dark the tip's backdrop is, 0 to 1. */
    public TipPopupWindow(Context context, float dim) {
        super(context);
        text = new TextView(context);
        // 8 dp in pixels, truncated, e.g. 24 at density 3.
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        text.setTextColor(Color.WHITE);
        text.setOnClickListener(this);
        setContentView(text);
        // Alpha is dim times 255, cast down, e.g. dim 0.5 gives 127.
        setBackgroundDrawable(new ColorDrawable(Color.argb((int) (255 * dim), 0, 0, 0)));
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setText(String s) {
        text.setText(s);
    }

    @Override
    public void onClick(View v) {
        // With no callback set a tap does nothing and the tip stays up.
        if (callback != null) {
            callback.dismissPopup(this);
        }
    }
}
