/*
 * Takes all drawing from com.tools.g3.widget.AVLoadingIndicatorView, adding only its constructor.
 */
package common.widget.progress;

import android.content.Context;
import android.util.AttributeSet;

/** The loading indicator of the transfer screens; the same view as the ad loading screen's. */
public class AVLoadingIndicatorView extends com.tools.g3.widget.AVLoadingIndicatorView {
    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
