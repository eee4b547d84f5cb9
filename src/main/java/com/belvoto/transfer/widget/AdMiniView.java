/*
 * A BaseAdView that can also unbind its ad.
 */
package com.belvoto.transfer.widget;

import android.content.Context;
import android.util.AttributeSet;

/** Native ad slot in the explorer's title bar. */
public class AdMiniView extends BaseAdView {
    public AdMiniView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Lets go of the ad shown here. */
    public void release() {
        // Clearing the field after unregistering stops a later setNativeAd from unregistering the
        // same ad twice.
        if (nativeAd != null) {
            nativeAd.unregisterView();
            nativeAd = null;
        }
    }
}
