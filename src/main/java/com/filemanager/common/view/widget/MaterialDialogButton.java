/*
 * A TextView subclass that adds no behaviour and is built only from XML through the two-argument
 * constructor.
 */
package com.filemanager.common.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** A flat text button of the app's dialogs. */
public class MaterialDialogButton extends TextView {
    public MaterialDialogButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
