/*
 * Draws one segment of a vertical timeline: a dot 25dp from the top, and a line from just below
 * the dot to the bottom edge. Unless the view is marked as first, it also draws a line from the
 * top edge down to just above the dot. The first flag comes from index 0 of the TimeLineAxis
 * styleable and can be changed later through setFirst.
 */
package com.belvoto.filemanager.timeline.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.wonderdev.loxo.R;

import unnamed.DeviceUtils;

public class TimeLineAxis extends View {
    private boolean isFirst = false;
    private float circleRadius;
    private float lineGap;
    private float circleCenterY;
    private Paint linePaint;

    public TimeLineAxis(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    public TimeLineAxis(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs) {
        if (attrs == null)
            return;

        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.TimeLineAxis);
        try {
            isFirst = a.getBoolean(0, false);
        } finally {
            a.recycle();
        }

        // Sizes are in dp. With radius 4, center 25 and gap 4, the upper line ends at 17dp and the
        // lower line starts at 33dp, which leaves a 4dp gap around the dot.
        circleRadius = DeviceUtils.dpToPx(getContext(), 4);
        circleCenterY = DeviceUtils.dpToPx(getContext(), 25);
        lineGap = DeviceUtils.dpToPx(getContext(), 4);
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(DeviceUtils.dpToPx(getContext(), 1));
        linePaint.setColor(Color.parseColor("#80444444"));
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The width is halved in integer math before it becomes a float, so a view 9px wide draws
        // its axis at x 4.
        float lineCenterX = getWidth() / 2;
        if (!isFirst) {
            canvas.drawLine(lineCenterX, 0, lineCenterX, circleCenterY - (circleRadius + lineGap),
                    linePaint);
        }

        canvas.drawCircle(lineCenterX, circleCenterY, circleRadius, linePaint);
        canvas.drawLine(lineCenterX, circleCenterY + circleRadius + lineGap, lineCenterX, getHeight(),
                linePaint);
    }

    public void setFirst(boolean isFirst) {
        this.isFirst = isFirst;
        // postInvalidate schedules a redraw and, unlike invalidate, may be called off the UI
        // thread.
        postInvalidate();
    }
}
