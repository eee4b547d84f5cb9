/*
 * A text view that shows an integer count as its text.
 */
package common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** A round badge with the number of files of a kind. */
public class CircleKindPopView extends TextView {
    public CircleKindPopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPopCount(int count) {
        setText(String.valueOf(count));
    }
}
