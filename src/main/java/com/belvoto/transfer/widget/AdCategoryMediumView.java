/*
 * Adds nothing to BaseAdView; its attribute constructor lets layout XML inflate it.
 */
package com.belvoto.transfer.widget;

import android.content.Context;
import android.util.AttributeSet;

/** Native ad card of the category tab. */
public class AdCategoryMediumView extends BaseAdView {
    public AdCategoryMediumView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
