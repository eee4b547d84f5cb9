/*
 * Floating window that tells the user about usage access. Once the first layout pass has put the
 * children in place, it fills the tip text with the app name and makes both the OK button and the
 * cover view dismiss the window. getWindowID supplies the identifier 1 to the FloatWindowLayout
 * base.
 */
package com.belvoto.filemanager.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.wonderdev.loxo.R;

import common.window.FloatWindowLayout;

public class AccessUsageFloatWindow extends FloatWindowLayout implements View.OnClickListener {
    public AccessUsageFloatWindow(Context context) {
        this(context, null, 0);
    }

    public AccessUsageFloatWindow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AccessUsageFloatWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public final void onGlobalLayout() {
                // The listener removes itself on its first call, so the text and click listeners
                // are set only once even though layout passes repeat.
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
                Resources resources = getResources();
                ((TextView) findViewById(cn.tranpus.R.id.tvDialogContent))
                        .setText(resources.getString(R.string.usage_access_float_window_tip,
                                resources.getString(R.string.app_name_fm)));
                findViewById(R.id.btnOK).setOnClickListener(AccessUsageFloatWindow.this);
                findViewById(R.id.vCover).setOnClickListener(AccessUsageFloatWindow.this);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Every view registered here dismisses the window, so no id check is needed.
        dismiss();
    }

    @Override
    protected int getWindowID() {
        return 1;
    }
}
