/*
 * Replacement span that draws its text at 1/2.5 of the surrounding paint size, for example 40 px
 * text at 16 px, and reports the shrunk width as its size.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

public final class ScaledTextSpan extends ReplacementSpan{

    private static TextPaint shrinkPaint(Paint origin) {
        // Works on a copy, so the caller's paint keeps its own text size.
        TextPaint newP = new TextPaint(origin);
        newP.setTextSize(origin.getTextSize() / 2.5F);
        return newP;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        CharSequence sub = text.subSequence(start, end);
        TextPaint paintX = shrinkPaint(paint);
        return (int) paintX.measureText(sub.toString());
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        CharSequence sub = text.subSequence(start, end);
        Paint paintX = shrinkPaint(paint);
        paintX.measureText(sub.toString());
        // Lifts the text by a third of the line height; for a line from top 0 to bottom 60, the
        // text is drawn 20 px above the baseline.
        canvas.drawText(sub.toString(), x, (float) y - (float) (bottom - top) / 3.0F, paintX);
    }
}
