/*
 * A text bar whose mode, action and status the owning screen sets. Mode 0 marks the bar as showing
 * an automatic scan's result, and a tap runs the action given to setAction.
 */
package common.disk.clean;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/** The tip bar over the home pages; mode 0 shows the result of an automatic junk scan. */
public class TopTipBar extends TextView {
    public boolean autoScanResult;

    public TopTipBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMode(int mode) {
        // Any mode other than 0 clears the flag.
        autoScanResult = mode == 0;
    }

    public void setAction(View.OnClickListener action) {
        setOnClickListener(action);
    }

    public void setStatus(String status) {
        setText(status);
    }
}
