// Stand-in for the Facebook Audience Network native ad: a load gets no ad.
package com.facebook.ads;

import android.content.Context;

public class NativeAd {
    public NativeAd(Context context, String placementId) {
    }

    /**
     * Requests nothing; Facebook's loadAd fetches an ad.
     */
    public void loadAd() {
    }
}
