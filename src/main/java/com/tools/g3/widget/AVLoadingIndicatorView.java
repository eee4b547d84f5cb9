/*
 * Draws three balls side by side whose radii pulse between 30% and 100% of full size, each 120 ms
 * behind the one before it. The colour comes from the indicator_color attribute at construction,
 * or from setIndicatorColor later. onDraw schedules its own next frame every 16 ms while the view
 * is VISIBLE, so the animation runs without any timer.
 */
package com.tools.g3.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.tools.g3.R;

/** A loading indicator: three balls pulsing in turn, drawn in the indicator colour. */
public class AVLoadingIndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AVLoadingIndicatorView);
        // Opaque white is the colour when the layout sets no indicator_color.
        paint.setColor(a.getColor(R.styleable.AVLoadingIndicatorView_indicator_color, 0xFFFFFFFF));
        a.recycle();
    }

    public void setIndicatorColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The width is split into three equal cells, and each ball is centred in its cell.
        float step = getWidth() / 3f;
        float radius = Math.min(step, getHeight()) / 2f;
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < 3; i++) {
            // The period is 750 ms, offset by 120 ms per ball: with now=1000 and i=0, phase =
            // 250/750 ≈ 0.333.
            float phase = ((now + i * 120) % 750) / 750f;
            // The scale is 1.0 at phases 0 and 1 and falls to 0.3 at phase 0.5; phase 0.333 gives
            // 0.3+0.7·0.333 ≈ 0.533.
            float scale = 0.3f + 0.7f * Math.abs(1f - 2f * phase);
            canvas.drawCircle(step * i + step / 2f, getHeight() / 2f, radius * scale, paint);
        }
        // A hidden view stops asking for frames and so stops animating; it starts again on its
        // next draw.
        if (getVisibility() == VISIBLE) {
            postInvalidateDelayed(16);
        }
    }
}
