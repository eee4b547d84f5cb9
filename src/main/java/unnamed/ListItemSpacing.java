/*
 * Item decoration that insets list rows. The last row gets side and top gaps plus a 36 dp bottom
 * gap. Other rows after the first get side and top gaps. The first row gets none unless it is also
 * the only row.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.uma.R;

public final class ListItemSpacing extends RecyclerView.ItemDecoration {

    private int horizontalSpacing;
    private int topSpacing;
    private int bottomSpacing;

    public ListItemSpacing(Context context) {
        horizontalSpacing = (int) context.getResources().getDimension(R.dimen.uma_depth_z_1);
        topSpacing = (int) context.getResources().getDimension(R.dimen.uma_padding_extra_small);
        // 36 dp converted to pixels for the current screen density.
        bottomSpacing = DeviceUtils.dpToPx(context, 36.0F);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        // the last item also gets bottom spacing.
        if (position == parent.getAdapter().getItemCount() - 1) {
            outRect.set(horizontalSpacing, topSpacing, horizontalSpacing, bottomSpacing);
            return;
        }
        if (position > 0) {
            // items after the first one get side and top spacing.
            outRect.set(horizontalSpacing, topSpacing, horizontalSpacing, 0);
            return;
        }
        // default no margin.
    }
}
