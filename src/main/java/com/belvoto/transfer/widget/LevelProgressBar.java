/*
 * Paints its whole area in the back colour, then paints the left share given by progress in the
 * level colour.
 */
package com.belvoto.transfer.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** A flat horizontal bar filled to its progress (0..1). */
public class LevelProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * backColor starts at 0, which is fully transparent, so only the level shows until setColors
     * is called.
     */
    private int backColor, levelColor = 0xff7fcaff;
    private float progress;

    public LevelProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColors(int back, int level) {
        backColor = back;
        levelColor = level;
        invalidate();
    }

    public void setProgress(float p) {
        // Clamped, so 1.4 fills the bar and -0.2 empties it; a width of 300 at 0.5 fills 150 px.
        progress = Math.max(0, Math.min(1, p));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(backColor);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        paint.setColor(levelColor);
        canvas.drawRect(0, 0, getWidth() * progress, getHeight(), paint);
    }
}
