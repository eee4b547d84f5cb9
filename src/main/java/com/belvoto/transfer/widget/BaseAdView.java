/*
 * Holds the image loader and the bound ad in protected fields that subclasses read directly.
 */
package com.belvoto.transfer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.android.volley.toolbox.ImageLoader;

import unnamed.AdObject;

/**
 * Base of the native ad slots. Showing an ad binds it to this view, which counts the impression;
 * subclasses lay out its texts and images with the image loader.
 */
public class BaseAdView extends FrameLayout {
    protected ImageLoader imageLoader;
    protected AdObject nativeAd;

    public BaseAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void setNativeAd(AdObject ad) {
        // The previous ad is unbound first, so at most one ad stays registered on this view; ad
        // must not be null, because it is registered unconditionally.
        if (nativeAd != null) {
            nativeAd.unregisterView();
        }
        nativeAd = ad;
        ad.registerView(this);
    }
}
