/*
 * A text view that handles its own taps and forwards them to its context when that context
 * implements Callback.
 */
package common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/** A guide line; tapping it tells the screen that hosts it (its Callback). */
public class NewGuideView extends TextView implements View.OnClickListener {
    public interface Callback {
        void onGuideClick();
    }

    public NewGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // If the context is not a Callback, for example a wrapper around the host screen, the tap
        // does nothing.
        if (getContext() instanceof Callback) {
            ((Callback) getContext()).onGuideClick();
        }
    }
}
