/*
 * The drawable is twice the icon's size and draws the icon centred across. Vertically it moves
 * from the top of its bounds at percent 0 to the bottom at 100. An outside ValueAnimator of
 * Integer values feeds percent through UpdateListener, which also redraws. LoopListener sets
 * reverse repeat at start, so the icon travels back instead of jumping. Both listeners go on the
 * same animator.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.wonderdev.loxo.R;

/** A magnifier icon that moves up and down over the analysing dialog; animator drives the percent. */
public final class MagnifierDrawable extends Drawable {
    public ValueAnimator animator;
    public final Drawable icon;
    public final float topOffset, bottomOffset;
    int percent;

    public MagnifierDrawable(Context context) {
        icon = context.getResources().getDrawable(R.drawable.scan_magnifier);
        // Both offsets are a fifth of the icon height; e.g. a 100 px icon gives 20 px each.
        topOffset = bottomOffset = icon.getIntrinsicHeight() / 5f;
    }

    @Override
    public int getIntrinsicWidth() {
        // Doubling leaves free space around the icon for it to travel in.
        return icon.getIntrinsicWidth() * 2;
    }

    @Override
    public int getIntrinsicHeight() {
        return icon.getIntrinsicHeight() * 2;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        int w = icon.getIntrinsicWidth(), h = icon.getIntrinsicHeight();
        int left = b.left + (b.width() - w) / 2;
        // Top moves through the free height; e.g. bounds 200 px tall, a 100 px icon and percent 50
        // give top = b.top + 100 * 50 / 100 = b.top + 50, multiplying before dividing so integer
        // math keeps small steps.
        int top = b.top + (b.height() - h) * percent / 100;
        icon.setBounds(left, top, left + w, top + h);
        icon.draw(canvas);
    }

    @Override
    public void setAlpha(int alpha) {
        icon.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        icon.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    public static final class UpdateListener implements ValueAnimator.AnimatorUpdateListener {
        final MagnifierDrawable d;

        public UpdateListener(MagnifierDrawable d) {
            this.d = d;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator a) {
            // The animator must give Integer values (an int animator); any other value type would
            // throw ClassCastException here.
            d.percent = (Integer) a.getAnimatedValue();
            d.invalidateSelf();
        }
    }

    /** Makes the loop run back and forth. */
    public static final class LoopListener extends AnimatorListenerAdapter {
        final MagnifierDrawable d;

        public LoopListener(MagnifierDrawable d) {
            this.d = d;
        }

        /**
         * Reverse mode has an effect only when the animator repeats, so it then plays down and up
         * in turn instead of restarting from the top.
         */
        @Override
        public void onAnimationStart(Animator a) {
            ((ValueAnimator) a).setRepeatMode(ValueAnimator.REVERSE);
        }
    }
}
