/*
 * Continuation that creates a Facebook NativeAdsManager asking for one ad and a single NativeAd,
 * both with placement id "-1". It starts both loads and returns null without waiting for them.
 */
package unnamed;

import android.content.Context;

import bolts.Task;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;

public final class FbNativeAdPreloadTask implements Continuation {
    final Context appContext;

    public FbNativeAdPreloadTask(Context appContext) {
        this.appContext = appContext;
    }

    @Override
    public final Object then(Task task) throws Exception {
        System.currentTimeMillis();
        final NativeAdsManager adsManager = new NativeAdsManager(this.appContext,"-1",1);
        NativeAd nativeAd = new NativeAd(this.appContext,"-1");
        adsManager.loadAds();
        nativeAd.loadAd();
        return null;
    }
}
