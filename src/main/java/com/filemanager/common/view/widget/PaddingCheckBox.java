/*
 * A check box with its own listener that hears only user-made changes. Taps go through toggle,
 * which notifies; code calls setChecked with notify false. The listener fires only when the state
 * actually changes.
 */
package com.filemanager.common.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/** A check box that tells its listener when the user changes its checked state. */
public class PaddingCheckBox extends CheckBox {
    public interface OnCheckChangedListener {
        void onCheckChanged(boolean checked);
    }

    private OnCheckChangedListener listener;

    public PaddingCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckChangedListener(OnCheckChangedListener listener) {
        this.listener = listener;
    }

    /** A tap tells the listener; setChecked(boolean) from code does not. */
    @Override
    public void toggle() {
        setChecked(!isChecked(), true);
    }

    /** Sets the state; the listener hears of a change only when notify is true. */
    public void setChecked(boolean checked, boolean notify) {
        // Compared before super.setChecked, because afterwards isChecked already returns the new
        // value.
        boolean changed = checked != isChecked();
        super.setChecked(checked);
        if (notify && changed && listener != null) {
            listener.onCheckChanged(checked);
        }
    }
}
