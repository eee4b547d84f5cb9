/*
 * Draws a floating action button that morphs, as setProgress goes from 0 to 1, from a 48dp circle
 * with a soft shadow into a 56dp tall full-width rectangle with its label visible. onSizeChanged
 * lays out the collapsed shape and renders the shadow into a bitmap. setProgress then interpolates
 * the shape, shadow alpha, label alpha and icon offset from those stored values. onDraw paints the
 * shadow and the filled shape beneath the inflated icon and label.
 */
package com.belvoto.filemanager.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.wonderdev.loxo.R;

import unnamed.DeviceUtils;

public class FAB extends FrameLayout {
    private static final int shadowColor = Color.parseColor("#4A000000");
    private final RectF rect;
    private final Paint fillPaint;
    private final Paint shadowPaint;
    private final int collapsedSize;
    private final int expandedSize;
    /**
     * This is the bottom of the collapsed shape: 48dp plus the 4dp top padding, so 52dp.
     * setProgress grows it toward 56dp.
     */
    private final int expandedTop;
    private final TextView label;
    private final ImageView iconView;
    private final int shadowOffset;
    private Bitmap shadowBitmap;
    private Drawable icon;
    private int color;
    private float progress;
    private float cornerRadius;
    private int padding;
    private int iconOffset;
    private int leftInset;
    private int rightBound;
    private int bitmapX;
    private int bitmapY;

    public FAB(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FAB);
            icon = a.getDrawable(1);
            color = a.getColor(0, 0);
            a.recycle();
        }

        // ViewGroups skip onDraw by default; this turns it on so the background shape is drawn.
        setWillNotDraw(false);
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rect = new RectF();

        inflate(context, R.layout.layout_fab, this);
        label = (TextView) findViewById(R.id.fab_tv);
        iconView = (ImageView) findViewById(R.id.fab_icon);
        iconView.setImageDrawable(icon);

        collapsedSize = DeviceUtils.dpToPx(context, 48);
        expandedSize = DeviceUtils.dpToPx(context, 56);
        padding = DeviceUtils.dpToPx(context, 4);
        shadowOffset = DeviceUtils.dpToPx(context, 2);
        expandedTop = collapsedSize + padding;

        iconView.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    public final void onGlobalLayout() {
                        iconView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        // Moves the icon's center onto the collapsed circle's center, which sits
                        // at the padding plus half the circle's size. A 24dp icon laid out at top
                        // 0 gets 4 + 24 - 12 - 0 = 16dp.
                        iconOffset = padding + collapsedSize / 2 - iconView.getHeight() / 2
                                - iconView.getTop();
                        iconView.setTranslationY(iconOffset);
                    }
                });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (shadowBitmap != null) {
            canvas.drawBitmap(shadowBitmap, bitmapX, bitmapY, shadowPaint);
        }
        fillPaint.setColor(color);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, fillPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        int left;
        int right;
        // Despite its name, this holds the shape's bottom: the collapsed size while progress is 0,
        // otherwise the full height.
        int top = progress == 0 ? collapsedSize : h;
        // A collapsed shape is a centered square. At width 200dp, leftInset is (200 - 48) / 2 =
        // 76dp, giving left 76 and right 124. A view no wider than 48dp uses its whole width.
        if (progress == 0 && w > top) {
            leftInset = (w - top) / 2;
            rightBound = w - leftInset;
            left = leftInset;
            right = rightBound;
        } else {
            left = 0;
            right = w;
        }
        rect.set(left, 0, right, top);

        cornerRadius = w / 2;

        // The shadow bitmap is only rebuilt while collapsed. It has the padding added on each side
        // so the blur fits: a 48dp shape gives a 56dp bitmap, centered horizontally.
        if (progress == 0) {
            rect.offset(0, padding);

            int bitmapW = (int) (rect.width() + 2 * padding);
            int bitmapH = (int) (rect.height() + 2 * padding);
            shadowBitmap = createShadowBitmap(bitmapW, bitmapH, cornerRadius, padding, shadowOffset,
                    shadowColor);
            bitmapX = (w - bitmapW) / 2;
            bitmapY = padding;
        }
    }

    public void setProgress(float progress) {
        this.progress = progress;

        float v = 1 - progress;

        // At progress 0.5 the shadow alpha is 128, the top is 2dp, the bottom is 54dp and the left
        // is half of leftInset.
        shadowPaint.setAlpha(Math.round(255 * v));

        float top = padding * v;
        rect.top = top;

        float bottom = expandedTop + (expandedSize - expandedTop) * progress;
        rect.bottom = bottom;

        float left = leftInset * v;
        rect.left = left;

        float right = rightBound + (getWidth() - rightBound) * progress;
        rect.right = right;

        // The corner radius shrinks linearly from half the current width to 0, so the fully
        // expanded shape has square corners.
        cornerRadius = rect.width() / 2 + ((float) 0 - rect.width() / 2) * progress;

        label.setAlpha(progress);

        iconView.setTranslationY(iconOffset * v);

        invalidate();
    }

    @Override
    public boolean hasOverlappingRendering() {
        // Returning false tells the framework that alpha changes on this view need no offscreen
        // layer.
        return false;
    }

    private Bitmap createShadowBitmap(int bitmapWidth, int bitmapHeight, float weight, float push,
                                      float shadowPush, int color) {
        Bitmap output = null;
        try {
            // Any exception during allocation leaves the bitmap null, and onDraw then skips the
            // shadow.
            output = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_4444);
        } catch (Exception e) {
        }

        if (output == null) {
            return null;
        }

        Canvas canvas = new Canvas(output);

        RectF shadowRect = new RectF(
                push,
                push,
                bitmapWidth - push,
                bitmapHeight - push);

        // Both branches shrink the rectangle at top and bottom by the size of the shadow offset. A
        // 56dp bitmap with push 4 and offset 2 gives a shape from 6dp to 50dp.
        if (shadowPush > 0) {
            shadowRect.top += shadowPush;
            shadowRect.bottom -= shadowPush;
        } else if (shadowPush < 0) {
            shadowRect.top += Math.abs(shadowPush);
            shadowRect.bottom -= Math.abs(shadowPush);
        }

        Paint shadowPaint = new Paint();
        shadowPaint.setAntiAlias(true);
        // The fill is transparent, so only the shadow layer shows in the bitmap, blurred by push
        // and moved down by shadowPush.
        shadowPaint.setColor(Color.TRANSPARENT);
        shadowPaint.setStyle(Paint.Style.FILL);

        if (!isInEditMode())
            shadowPaint.setShadowLayer(push, 0.0f, shadowPush, color);

        canvas.drawRoundRect(shadowRect, weight, weight, shadowPaint);

        return output;
    }
}
