/*
 * A vertical row that inflates pick_resource_item_view into itself and exposes its icon, title,
 * second line and PaddingCheckBox through getters so an adapter can fill them. Its only logic is
 * the divider, which setPosition hides on a group's last child.
 */
package com.filemanager.common.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wonderdev.loxo.R;

/** A pickable list row: left icon, title, second line and a check box on the right. */
public class PickResourceItemView extends LinearLayout {
    private final ImageView leftIcon;
    private final TextView title;
    private final TextView content;
    private final PaddingCheckBox check;
    private final View divider;

    public PickResourceItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Inflating with this as the root puts the layout's views inside the row, which is why the
        // findViewById calls below find them.
        View.inflate(context, R.layout.pick_resource_item_view, this);
        leftIcon = (ImageView) findViewById(R.id.ivLeftIcon);
        title = (TextView) findViewById(R.id.tvItemTitle);
        content = (TextView) findViewById(R.id.tvItemContent);
        check = (PaddingCheckBox) findViewById(R.id.itemCB);
        divider = findViewById(R.id.vDivide);
    }

    public ImageView getLeftIconIV() {
        return leftIcon;
    }

    public TextView getTitleTV() {
        return title;
    }

    public TextView getContentTV() {
        return content;
    }

    public PaddingCheckBox getRightActionCB() {
        return check;
    }

    /** The last row of a group draws no divider under it. */
    public void setPosition(int childPosition, int childCount, int groupPosition, int groupCount) {
        // Only the child position and count decide; with 3 children, positions 0 and 1 show the
        // divider and position 2 hides it.
        divider.setVisibility(childPosition == childCount - 1 ? GONE : VISIBLE);
    }
}
