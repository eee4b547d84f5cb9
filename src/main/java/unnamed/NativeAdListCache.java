/*
 * Keeps the last loaded list of native ads together with the time it arrived.
 * NativeAdListCacheListener fills the list and timestamp and clears the loading flag, while this
 * class judges expiry and can reset the cache.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class NativeAdListCache {
    public static NativeAdListCache instance;
    public List<AdObject> cachedAds = new ArrayList();
    public Context context;
    public AdLoader2 requester;
    public boolean loading = false;
    long lastLoadTime = 0;
    public ListCallback listener;

    public interface ListCallback {
        void onAdsLoaded(List<AdObject> list);
        void onSingleAdLoaded(ProprietaryAd ad);
    }

    private NativeAdListCache(Context context) {
        this.context = context;
    }

    public static NativeAdListCache getInstance(Context context) {
        if (instance == null) {
            instance = new NativeAdListCache(context);
        }
        return instance;
    }

    /**
     * Never reports expiry before the first load, while lastLoadTime is 0. After that, the list is
     * stale once an hour (3600000 ms) has passed.
     */
    public final boolean isCacheExpired() {
        return this.lastLoadTime != 0
               && System.currentTimeMillis() - this.lastLoadTime >= 3600000;
    }

    public final void clearCache() {
        // Resetting the time to 0 also makes isCacheExpired return false until the next load.
        this.lastLoadTime = 0;
        this.cachedAds.clear();
    }
}
