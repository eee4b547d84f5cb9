/*
 * Caches a list row's spacing, divider, icon, checkbox and text views, together with an icon
 * resource. setSpacingVisibility switches the spacers and divider, and bind fills the icon and
 * both texts. DividedItemHolder builds its group-divider logic on top of this class.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.tranpus.R;

import com.filemanager.common.view.widget.PaddingCheckBox;

public class ItemViewHolder {
    public View topSpacing;
    public View bottomSpacing;
    public View divider;
    public ImageView icon;
    public PaddingCheckBox checkBox;
    public TextView contentView;
    public TextView titleView;
    public int iconRes;

    public ItemViewHolder(View view) {
        this.topSpacing = view.findViewById(R.id.vTopSpacing);
        this.bottomSpacing = view.findViewById(R.id.vBottomSpacing);
        this.icon = (ImageView) view.findViewById(R.id.ivItemIcon);
        this.divider = view.findViewById(R.id.vDivide);
        this.checkBox = (PaddingCheckBox) view.findViewById(R.id.itemCB);
        this.titleView = (TextView) view.findViewById(R.id.tvItemTitle);
        this.contentView = (TextView) view.findViewById(R.id.tvItemContent);
    }

    /**
     * The divider is the inverse of bottom spacing. For (false, true), top is GONE, bottom is
     * VISIBLE and the divider is GONE. For (true, false), the divider is VISIBLE.
     */
    public final void setSpacingVisibility(boolean showTopSpacing, boolean showBottomSpacing) {
        this.topSpacing.setVisibility(showTopSpacing ? View.VISIBLE : View.GONE);
        this.bottomSpacing.setVisibility(showBottomSpacing ? View.VISIBLE : View.GONE);
        View view = this.divider;
        int i = (showBottomSpacing) ? View.GONE : View.VISIBLE;
        view.setVisibility(i);
    }

    /**
     * Stores the icon resource that bind applies. With the one-argument constructor iconRes stays
     * 0, and bind passes that 0 on.
     */
    public ItemViewHolder(View view, int i) {
        this(view);
        this.iconRes = i;
    }

    public final void bind(CharSequence title, CharSequence content) {
        // The icon is always reset from iconRes, so a recycled row never keeps a previous row's
        // image.
        this.icon.setImageResource(iconRes);
        this.titleView.setText(title);
        this.contentView.setText(content);
    }
}
