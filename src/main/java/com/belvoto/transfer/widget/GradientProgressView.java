/*
 * Draws a bar across progress percent of its width, with the gradient stretched over just the
 * filled part so both end colours always show.
 */
package com.belvoto.transfer.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/** A thin progress bar (0 to 100) filled with a gradient. */
public class GradientProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;

    public GradientProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Example: 400 px wide at 25 gives 100 px.
        float w = getWidth() * progress / 100f;
        // max(1, w) keeps the gradient's end point past its start when progress is 0.
        paint.setShader(new LinearGradient(0, 0, Math.max(1, w), 0, 0xff4fc3f7, 0xff1e88e5, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, w, getHeight(), paint);
    }
}
