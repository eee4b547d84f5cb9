/*
 * Draws the parent's pie, then covers its middle with a white disc at 75% of the radius, which
 * leaves a ring. A wrapped title is drawn above the centre and a single-line caption below it. The
 * text sizes come from the radius: with radius 100, the title is about 33 px and the caption about
 * 17 px, and the caption's baseline sits 25 px below the centre.
 */
package common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;

/** Sector graph drawn as a ring, with a title (for example "12 files") and a caption in its middle. */
public class StorageSpaceSizeProgressView extends StorageSpaceSizeSectorGraph {
    private CharSequence centerTitle = "";
    private String centerContent = "";
    private final TextPaint textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);

    public StorageSpaceSizeProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCenterTitle(CharSequence title) {
        centerTitle = title;
        invalidate();
    }

    public void setCenterContent(String content) {
        centerContent = content;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The sectors have to be drawn first so that the white disc can cover their centre.
        super.onDraw(canvas);
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        // The inherited paint is reused, so the parent sets its colour again for each sector on
        // the next draw.
        paint.setColor(Color.WHITE);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius * 0.75f, paint);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(radius / 3);
        // A width of 1.4 × radius keeps the title inside the disc, which is 1.5 × radius wide.
        int width = (int) (radius * 1.4f);
        StaticLayout title = new StaticLayout(centerTitle, textPaint, width, Layout.Alignment.ALIGN_CENTER, 1, 0, false);
        canvas.save();
        // Moving up by the layout's height puts the title's last line just above the centre.
        canvas.translate(getWidth() / 2f - width / 2f, getHeight() / 2f - title.getHeight());
        title.draw(canvas);
        canvas.restore();
        textPaint.setTextSize(radius / 6);
        canvas.drawText(centerContent, getWidth() / 2f - textPaint.measureText(centerContent) / 2, getHeight() / 2f + radius / 4, textPaint);
    }
}
