/*
 * A GridView that measures itself at the full height of all its rows, so an outer scrolling parent
 * does the scrolling.
 */
package com.belvoto.filemanager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/** A grid inside a scrolling parent: it takes the height of all its rows instead of scrolling. */
public class InScrollGridView extends GridView {
    /** True while the grid measures itself; adapters then hand back unbound views. */
    public boolean measuring;

    public InScrollGridView(Context context) {
        super(context);
    }

    public InScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measuring = true;
        // An AT_MOST spec with a very large height lets GridView measure every row and take their
        // full height. The value is shifted right by two because the top two bits of a MeasureSpec
        // hold the mode.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
        measuring = false;
    }
}
