package com.filemanager.common.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/** A check box that tells its listener when its checked state changes. */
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

    @Override
    public void setChecked(boolean checked) {
        boolean changed = checked != isChecked();
        super.setChecked(checked);
        if (changed && listener != null) {
            listener.onCheckChanged(checked);
        }
    }

    /** Sets the state; the listener hears of it only when notify is true. */
    public void setChecked(boolean checked, boolean notify) {
        OnCheckChangedListener l = listener;
        if (!notify) {
            listener = null;
        }
        setChecked(checked);
        listener = l;
    }
}
