/*
 * Caches the spacing, content container, two dividers, icon, checkbox, title and content views of
 * a list row. It has no visibility logic of its own, so callers set every view directly.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.tranpus.R;

import com.filemanager.common.view.widget.PaddingCheckBox;

public final class ExtendedItemHolder {
    public View topSpacing;
    public View bottomSpacing;
    public View contentContainer;
    public View divider;
    public View divider2;

    public ImageView icon;
    public PaddingCheckBox checkBox;
    public TextView titleView;
    public TextView contentText;

    public ExtendedItemHolder(View view) {
        this.topSpacing = view.findViewById(R.id.vTopSpacing);
        this.bottomSpacing = view.findViewById(R.id.vBottomSpacing);
        // Unlike the other views here, the container id comes from com.wonderdev.loxo.R rather
        // than the imported cn.tranpus.R.
        this.contentContainer = view.findViewById(com.wonderdev.loxo.R.id.vItemContent);
        this.divider = view.findViewById(R.id.vDivide);
        this.divider2 = view.findViewById(R.id.vDivide2);
        this.icon = (ImageView) view.findViewById(R.id.ivItemIcon);
        this.checkBox = (PaddingCheckBox) view.findViewById(R.id.itemCB);
        this.titleView = (TextView) view.findViewById(R.id.tvItemTitle);
        this.contentText = (TextView) view.findViewById(R.id.tvItemContent);
    }
}
