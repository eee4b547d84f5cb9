/*
 * Fits a picture in the view and lets a pinch zoom it by scaling the whole view. Every touch goes
 * first to a ScaleGestureDetector, whose listener writes the clamped scale back to both axes.
 * While more than one pointer is down, the parent is asked not to intercept. The event counts as
 * consumed while the detector is in progress.
 */
package com.belvoto.transfer.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/** Image page that fits the picture and zooms it (1x to 4x) with a pinch. */
public class ScaleImageView extends ImageView {
    private final ScaleGestureDetector detector;

    public ScaleImageView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
        detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                // The factor multiplies onto the current X scale and is clamped: 3.5 times a
                // factor of 1.5 is 5.25, which becomes 4.
                float scale = Math.max(1f, Math.min(4f, getScaleX() * d.getScaleFactor()));
                setScaleX(scale);
                setScaleY(scale);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        detector.onTouchEvent(event);
        // While two fingers zoom, the pager must not take the gesture as a swipe.
        if (event.getPointerCount() > 1 && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return detector.isInProgress() || super.onTouchEvent(event);
    }
}
