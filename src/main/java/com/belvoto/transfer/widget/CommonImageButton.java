/*
 * An ImageView that is clickable from construction, so it takes taps and pressed states before any
 * listener is set.
 */
package com.belvoto.transfer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** Image button of the title bars. */
public class CommonImageButton extends ImageView {
    public CommonImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }
}
