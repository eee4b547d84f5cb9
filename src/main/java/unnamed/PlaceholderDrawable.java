/*
 * Letter avatar drawable: the constructor fixes a fill colour picked from the avatar number plus
 * the name's first letter, and draw scales both to the current bounds.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import java.util.Locale;

/** A letter avatar: a circle in the avatar's colour with the first letter of the name. */
public final class PlaceholderDrawable extends Drawable {
    private static final int[] COLORS = {
            0xFF4A90E2, 0xFF50C878, 0xFFF5A623, 0xFFD0021B, 0xFF9013FE, 0xFF00B8D4, 0xFFFF6F00, 0xFF7ED321};
    private final Paint circle = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String letter;

    public PlaceholderDrawable(Context context, int avatar, String name) {
        // Java's % keeps the sign, so abs maps any number into 0..7: avatar 10 picks index 2, and
        // -3 picks index 3.
        circle.setColor(COLORS[Math.abs(avatar % COLORS.length)]);
        text.setColor(0xFFFFFFFF);
        text.setTextAlign(Paint.Align.CENTER);
        // An empty or null name draws no letter.
        letter = TextUtils.isEmpty(name) ? "" : name.substring(0, 1).toUpperCase(Locale.getDefault());
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        // The circle fits the shorter side, so 100x60 bounds give radius 30 and a text size of 30.
        float radius = Math.min(b.width(), b.height()) / 2f;
        canvas.drawCircle(b.exactCenterX(), b.exactCenterY(), radius, circle);
        text.setTextSize(radius);
        // ascent is negative, so moving the baseline by half of descent plus ascent centres the
        // glyph vertically.
        canvas.drawText(letter, b.exactCenterX(), b.exactCenterY() - (text.descent() + text.ascent()) / 2f, text);
    }

    @Override
    public void setAlpha(int alpha) {
        circle.setAlpha(alpha);
        text.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter filter) {
        circle.setColorFilter(filter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
