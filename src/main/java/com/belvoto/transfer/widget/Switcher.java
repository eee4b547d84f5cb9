/*
 * Image-based on/off switch whose state lives in one boolean; the shown drawable always follows it
 * because every change goes through setState. A click asks the optional pre-change listener first.
 * Only when that listener is absent or returns false does the switch flip and notify the change
 * listener. setOn never notifies.
 */
package com.belvoto.transfer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.wonderdev.loxo.R;

/**
 * On/off switch of the settings screens. A tap first asks the PreChangeListener with the current
 * state; when it returns true it handles the tap itself, else the switch flips and reports.
 */
public class Switcher extends ImageView implements View.OnClickListener {
    public interface OnSwitcherChangedListener {
        void onSwitcherChanged(View v, boolean newState);
    }

    public interface PreChangeListener {
        boolean onPreChange(View v, boolean isOn);
    }

    private boolean on;
    private OnSwitcherChangedListener changedListener;
    private PreChangeListener preChangeListener;

    public Switcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
        // Starts off without notifying, so the off image shows before any listener is set.
        setState(false, false);
    }

    public boolean isOn() {
        return on;
    }

    public void setOn(boolean on) {
        setState(on, false);
    }

    /**
     * The image is set even when the state is unchanged, and with notify true and a listener set
     * the state is reported every time, whether it changed or not.
     */
    public void setState(boolean on, boolean notify) {
        this.on = on;
        setImageResource(on ? R.drawable.switcher_on : R.drawable.switcher_off);
        if (notify && changedListener != null) {
            changedListener.onSwitcherChanged(this, on);
        }
    }

    public void setOnSwitcherChangedListener(OnSwitcherChangedListener listener) {
        changedListener = listener;
    }

    public void setPreChangeListener(PreChangeListener listener) {
        preChangeListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (preChangeListener == null || !preChangeListener.onPreChange(this, on)) {
            setState(!on, true);
        }
    }
}
