/*
 * Receives list-load results for NativeAdListCache, replacing its cached list and timestamp on
 * success and only clearing the loading flag on failure.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class NativeAdListCacheListener implements AdListListener {
    final NativeAdListCache owner;

    public NativeAdListCacheListener(NativeAdListCache cache) {
        this.owner = cache;
    }

    public final void onAdsLoaded(List<AdObject> list) {
        this.owner.lastLoadTime = System.currentTimeMillis();
        this.owner.loading = false;
        // The list is replaced rather than appended to, so only the latest batch is kept.
        this.owner.cachedAds.clear();
        this.owner.cachedAds.addAll(list);
        if (this.owner.listener != null) {
            // Passes a copy, so the callback can change its list without altering the cache.
            this.owner.listener.onAdsLoaded(new ArrayList(this.owner.cachedAds));
        }
    }

    public final void onAdsFailed() {
        // A failure keeps the previous list and load time.
        this.owner.loading = false;
    }
}
