/*
 * A TextView that tracks the time of the last finger-up and reports two finger-ups close together
 * to its DoubleListener.
 */
package com.belvoto.filemanager.widget;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.TextView;

/** A home tab title that also reports a double tap. */
public class HomeTabTextView extends TextView {
    private DoubleListener listener;
    private long lastTap;

    public interface DoubleListener {
        void onDoubleClick();
    }

    public HomeTabTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDoubleListener(DoubleListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            long now = SystemClock.uptimeMillis();
            // A finger-up within the system double-tap timeout of the previous one fires
            // onDoubleClick. lastTap is then set to 0, so a third quick tap starts a new pair
            // instead of firing again. Example: with a 300 ms timeout, taps at 1000 and 1200 fire
            // once, and a tap at 1350 only records 1350.
            if (now - lastTap < ViewConfiguration.getDoubleTapTimeout() && listener != null) {
                listener.onDoubleClick();
                now = 0L;
            }
            lastTap = now;
        }
        // The event still reaches TextView, so normal clicks keep working.
        return super.onTouchEvent(event);
    }
}
