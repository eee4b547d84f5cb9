/*
 * A self-driving animation. Each message on the main-thread handler moves the angle by 12 degrees,
 * redraws, and reposts after 33 ms, so one turn takes 30 steps, about one second. Something
 * outside must send the first message to start it. The loop ends once no view holds the drawable
 * as its callback.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** A spinning ring; message 1 on its handler turns it while a view shows it, and each full turn tells the listener. */
public final class LoadingDrawable extends Drawable implements Handler.Callback {
    public interface LoadingDrawableListener {
        void onLoadingFinished();
    }

    /**
     * Bound to the main looper, so handleMessage, invalidateSelf and the listener all run on the
     * UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper(), this);
    public LoadingDrawableListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private int angle;

    public LoadingDrawable(Context context) {
        density = context.getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * density);
        paint.setColor(0xffffffff);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returns without reposting, which ends the loop; it starts again only when another
        // message is sent.
        if (getCallback() == null) {
            // no longer shown by any view
            return true;
        }
        // 12 divides 360 evenly, so the angle hits exactly 0 once per turn: 348 + 12 = 360, which
        // wraps to 0.
        angle = (angle + 12) % 360;
        invalidateSelf();
        // Fires once per revolution, that is, every 30 messages.
        if (angle == 0 && listener != null) {
            listener.onLoadingFinished();
        }
        // msg.what is never checked, so any message moves the ring one step; the repost always
        // uses what 1.
        handler.sendEmptyMessageDelayed(1, 33);
        return true;
    }

    @Override
    public void draw(Canvas canvas) {
        RectF r = new RectF(getBounds());
        // The arc is inset by the full stroke width so the stroke, which is centred on the path,
        // stays inside the bounds.
        r.inset(paint.getStrokeWidth(), paint.getStrokeWidth());
        // Minus 90 moves the start from the 3 o'clock position to 12 o'clock; the 270-degree sweep
        // leaves a quarter gap that turns with angle.
        canvas.drawArc(r, angle - 90, 270, false, paint);
    }

    @Override
    public int getIntrinsicWidth() {
        // A 64 dp square, converted with the display density.
        return (int) (64 * density);
    }

    @Override
    public int getIntrinsicHeight() {
        return getIntrinsicWidth();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter filter) {
        paint.setColorFilter(filter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
