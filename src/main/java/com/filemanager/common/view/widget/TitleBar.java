/*
 * Builds a horizontal title bar in code: a square back icon, a one-line white title that takes the
 * remaining width, and a container for an optional right-hand view. The back icon and title get
 * fixed ids so screens can find them with findViewById. The right container holds at most one
 * view, because setRightActionView clears it before adding.
 */
package com.filemanager.common.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.filemanager.common.R;

/** A screen's title bar: back button (ivBack), title (tvTitleBarText) and an optional right action. */
public class TitleBar extends LinearLayout {
    private final TextView titleView;
    private final FrameLayout rightContainer;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.primary_color));
        // One dimension sets both the bar's minimum height and the back icon's width and height,
        // so the icon stays square and as tall as the bar.
        int size = getResources().getDimensionPixelSize(R.dimen.title_bar_height);
        setMinimumHeight(size);
        ImageView back = new ImageView(context);
        back.setId(R.id.ivBack);
        back.setImageResource(R.drawable.icon_back);
        back.setScaleType(ImageView.ScaleType.CENTER);
        addView(back, new LayoutParams(size, size));
        titleView = new TextView(context);
        titleView.setId(R.id.tvTitleBarText);
        titleView.setSingleLine(true);
        titleView.setTextColor(0xFFFFFFFF);
        titleView.setTextSize(18);
        // Width 0 with weight 1 lets the title fill whatever the back icon and right view leave.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        rightContainer = new FrameLayout(context);
        addView(rightContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    public void setRightActionView(View view) {
        rightContainer.removeAllViews();
        rightContainer.addView(view);
    }
}
