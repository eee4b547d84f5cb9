/*
 * Builds a list row that inflates an icon, a title, a PaddingCheckBox and a bottom divider into
 * itself, and hands them out through getters. Attributes from the PickResourceItemView styleable
 * set the icon image and a left-image type. onLayout shifts the content so it stays centered when
 * the top and bottom padding differ.
 */
package com.belvoto.filemanager.timeline.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.filemanager.common.view.widget.PaddingCheckBox;
import com.wonderdev.loxo.R;

public class TimelineLinearItemView extends LinearLayout {
    private ImageView leftIconIV;
    private TextView titleTV;
    private PaddingCheckBox rightActionCB;
    private View divider;

    private int leftImgType;

    public TimelineLinearItemView(Context context) {
        super(context);
        initView(context, null);
    }

    public TimelineLinearItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public TimelineLinearItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }


    private void initView(Context context, AttributeSet attrs) {
        setOrientation(LinearLayout.VERTICAL);
        // Inflating with this as the root attaches the children to this view and returns it, so
        // the lookups below search this row.
        View mainLayout = View.inflate(context, R.layout.timeline_linear_item_view, this);
        leftIconIV = (ImageView) mainLayout.findViewById(cn.tranpus.R.id.ivLeftIcon);
        titleTV = (TextView) mainLayout.findViewById(cn.tranpus.R.id.tvItemTitle);
        rightActionCB = (PaddingCheckBox) mainLayout.findViewById(cn.tranpus.R.id.itemCB);
        divider = mainLayout.findViewById(cn.tranpus.R.id.vDivide);
        leftImgType = 0;

        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PickResourceItemView);
            // Index 2 holds the icon resource and index 8 the left-image type. Any exception while
            // reading is swallowed, and the array is still recycled.
            try {
                int resId = ta.getResourceId(2, 0);
                if (resId != 0) {
                    leftIconIV.setImageResource(resId);
                }

                leftImgType = ta.getInt(8, 0);
            } catch (Exception e) {
            } finally {
                ta.recycle();
            }

            // The type is only applied when attributes were given; a row built in code keeps the
            // icon visibility from the layout.
            setLeftImgType(leftImgType);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The offset is half the padding difference. With top 10px and bottom 30px it is 10:
        // scrolling moves the children up 10px, and the divider's +10 translation cancels that
        // scroll so the divider stays on its laid-out line.
        int offset = (getPaddingBottom() - getPaddingTop()) / 2;
        scrollTo(0, offset);
        if (offset != 0) {
            divider.setTranslationY(offset);
        }
    }

    public void setBottomDivideDisplay(boolean isShow) {
        divider.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void setLeftImgType(int type) {
        leftImgType = type;
        // Types 0 and 3 both show the icon; any other value leaves its visibility unchanged.
        switch (leftImgType) {
            case 0:
                leftIconIV.setVisibility(View.VISIBLE);
                break;

            case 3:
                leftIconIV.setVisibility(View.VISIBLE);
                break;
        }
    }

    public ImageView getLeftIconIV() {
        return leftIconIV;
    }

    public PaddingCheckBox getRightActionCB() {
        return rightActionCB;
    }

    public TextView getTitleTV() {
        return titleTV;
    }
}
