/*
 * A BaseAdView that also hands out the ad last bound to it, which is null before any setNativeAd.
 */
package com.belvoto.transfer.widget;

import android.content.Context;
import android.util.AttributeSet;

import unnamed.AdObject;

/** Native ad slot of a category grid cell. */
public class AdKindView extends BaseAdView {
    public AdKindView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdObject getNativeAd() {
        return nativeAd;
    }
}
