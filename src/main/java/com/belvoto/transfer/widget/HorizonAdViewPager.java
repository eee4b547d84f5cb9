/*
 * Adds nothing to ViewPager; the attribute constructor lets layout XML inflate it as the ad row's
 * pager.
 */
package com.belvoto.transfer.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/** The horizontal pager of a row of native ads. */
public class HorizonAdViewPager extends ViewPager {
    public HorizonAdViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
