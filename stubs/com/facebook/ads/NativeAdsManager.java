// Stand-in for the Facebook Audience Network ads manager: a load gets no ads.
package com.facebook.ads;

import android.content.Context;

public class NativeAdsManager {
    public NativeAdsManager(Context context, String placementId, int count) {
    }

    /**
     * Requests nothing; Facebook's loadAds fetches ads.
     */
    public void loadAds() {
    }
}
