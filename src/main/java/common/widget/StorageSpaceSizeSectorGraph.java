/*
 * A pie whose sectors, each given a colour and an angle in degrees, are drawn in list order. They
 * start at the top and go clockwise, each one beginning where the previous one ended, inside the
 * largest centred square of the view.
 */
package common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** Pie chart: the sectors are drawn one after another clockwise from the top. */
public class StorageSpaceSizeSectorGraph extends View {
    public static final class Sector {
        public int color;
        /**
         * Degrees; angles that add up to more than 360 overlap earlier sectors.
         */
        public float angle;
    }

    private final List<Sector> sectors = new ArrayList<>();
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public StorageSpaceSizeSectorGraph(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSize(List<Sector> list) {
        sectors.clear();
        // The entries are copied into the view's own list, so later changes to the caller's list
        // do not show until setSize is called again.
        sectors.addAll(list);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        // The oval is a square as wide as the shorter side, centred in the view.
        oval.set((getWidth() - size) / 2, (getHeight() - size) / 2, (getWidth() + size) / 2, (getHeight() + size) / 2);
        // −90 degrees is the top; for example, angles 90 and 180 cover −90 to 0 and then 0 to 180.
        float start = -90;
        for (Sector sector : sectors) {
            paint.setColor(sector.color);
            // useCenter=true draws wedges reaching to the centre, not just arcs.
            canvas.drawArc(oval, start, sector.angle, true, paint);
            start += sector.angle;
        }
    }
}
