/*
 * Provides static view and toast helpers: a two-stage flip between views, bitmap and drawable
 * tinting, status bar height, a software-layer switch for old API levels, and a single reusable
 * toast. flipViews starts the first half and hands off to FlipAnimationListener for the second.
 * getTintedDrawable falls back to tintBitmap, and toastResource goes through showToast, which owns
 * the shared Toast.
 */
package unnamed;

import android.support.v4.graphics.drawable.DrawableCompat;

import android.animation.Animator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.widget.Toast;

/**
 * View helpers
 */
public final class ViewUtils {
    /**
     * A single Toast is reused for all messages and created lazily on the application context.
     */
    private static Toast toast;

    public static void toastResource(Context context, int resId) {
        showToast(context, context.getString(resId));
    }

    /**
     * Rotates the view about its centre for 500 ms with acceleration factor 2, after which
     * FlipAnimationListener turns nextView in. The returned animation is only the first half, so
     * its end is not the end of the whole flip.
     */
    public static Animation flipViews(View view, View nextView, Animator.AnimatorListener animListener) {
        final float centerX = view.getWidth() / 2.0f;
        final float centerY = view.getHeight() / 2.0f;

        // The depth argument is 0 * width, which is always 0.
        FlipAnimation hideAnim = new FlipAnimation(0.0f, 90.0f, centerX, centerY, 0 * view.getWidth(), true);
        hideAnim.setDuration(500);
        hideAnim.setInterpolator(new AccelerateInterpolator(2));
        hideAnim.setAnimationListener(new FlipAnimationListener(animListener, view, nextView));

        view.startAnimation(hideAnim);

        return hideAnim;
    }

    /**
     * Recolors a bitmap resource with the given color, keeping its alpha
     */
    public static Bitmap tintBitmap(Context context, int icon, int color) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), icon);

        ColorMatrix colorMatrix = new ColorMatrix();
        // Each output channel ignores the source colour: red, green and blue become the tint's
        // constant values, and alpha becomes the source alpha times tint alpha / 255. For example,
        // tint 0x80FF0000 on a pixel with alpha 200 gives red (255, 0, 0) with alpha about 200 *
        // 128 / 255 ≈ 100.
        colorMatrix.set(new float[]{
                0, 0, 0, 0, Color.red(color),
                0, 0, 0, 0, Color.green(color),
                0, 0, 0, 0, Color.blue(color),
                0, 0, 0, Color.alpha(color) / 255f, 0});

        // Draws into a new bitmap of the same size and config, so the decoded source bitmap itself
        // is not modified.
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();

        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        canvas.drawBitmap(bitmap, 0, 0, paint);

        return result;
    }

    /**
     * Returns the drawable tinted with the given color
     */
    public static Drawable getTintedDrawable(Context context, int drawableRes, int colorTint) {
        Resources res = context.getResources();
        Drawable drawable = res.getDrawable(drawableRes);
        if (drawable != null) {
            if (drawable != null) {
                // mutate() gives this drawable its own state, so the tint does not spread to other
                // drawables loaded from the same resource.
                drawable = DrawableCompat.wrap(drawable.mutate());
                DrawableCompat.setTint(drawable, colorTint);
            }
        } else {
            // fall back to tinting the decoded bitmap
            drawable = new BitmapDrawable(res, tintBitmap(context, drawableRes, colorTint));
        }

        return drawable;
    }

    /**
     * Get status bar height
     *
     * @param context application available context
     */
    public static int getStatusBarHeight(Context context) {
        int identifier = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the platform has no such dimension, and in that case 0 is
        // returned as the height.
        if (identifier > 0) {
            return context.getResources().getDimensionPixelSize(identifier);
        }

        return 0;
    }

    /**
     * Switches the view to a software layer below API 18
     */
    public static boolean useSoftwareLayer(View view) {
        // On API 18 and above the view keeps its current layer type and the method returns false.
        if (Build.VERSION.SDK_INT < 18) {
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            return true;
        }

        return false;
    }

    /**
     * Show toast
     *
     * @param context application available context
     * @param text    text to show
     */
    public static void showToast(Context context, String text) {
        try {
            // Reusing the toast replaces the text of one already on screen instead of queueing
            // another. Any exception raised while toasting is swallowed.
            if (toast == null) {
                toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
            } else {
                toast.setText(text);
                toast.setDuration(Toast.LENGTH_SHORT);
            }
            toast.show();
        } catch (Exception e) {
        }
    }
}
