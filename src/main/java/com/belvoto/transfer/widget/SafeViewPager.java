/*
 * Wraps the support ViewPager so that an IllegalArgumentException from its touch handling ends the
 * event quietly instead of propagating out of the view.
 */
package com.belvoto.transfer.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/** ViewPager that ignores the pointer-index errors the support pager throws on multi-touch. */
public class SafeViewPager extends ViewPager {
    public SafeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // False means the event is not intercepted, so a failed check never takes the gesture
            // from the child views.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
