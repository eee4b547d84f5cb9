/*
 * A FrameLayout whose shadow is switched on and off through its elevation.
 */
package com.filemanager.common.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A frame that can cast a shadow under its content. */
public class ShadowLayout extends FrameLayout {
    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShowShadow(boolean show) {
        // 8 dp converted to pixels, so at density 2 this is 16; an elevation of 0 removes the
        // shadow.
        setElevation(show ? 8 * getResources().getDisplayMetrics().density : 0);
    }
}
