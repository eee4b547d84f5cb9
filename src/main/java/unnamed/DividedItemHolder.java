/*
 * Adds a group divider to ItemViewHolder and shows it together with the inherited spacing and
 * divider views.
 */
package unnamed;

import android.view.View;

import com.wonderdev.loxo.R;

public final class DividedItemHolder extends ItemViewHolder {
    public View groupDivider;

    public DividedItemHolder(View view, int index) {
        super(view, index);
        this.groupDivider = view.findViewById(R.id.vGroupDivide);
    }

    public final void setVisibilityWithDivider(boolean top, boolean bottom, boolean groupDivider) {
        setSpacingVisibility(top, bottom);
        View dividerView = this.groupDivider;
        // The group divider shows only when bottom spacing is shown and groupDivider is false.
        // With bottom true and groupDivider false it is VISIBLE; every other pair hides it.
        bottom = (groupDivider || !bottom) ? false : true;
        dividerView.setVisibility(bottom ? View.VISIBLE : View.GONE);
    }
}
