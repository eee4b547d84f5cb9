/*
 * Runs a whole native ad request from its constructor. It first applies frequency gates from
 * NativeAdsConfig and preference counters, then reuses an unexpired ad from AdCacheManager, and
 * only otherwise starts an AdBatchLoader. A loaded ad gets a listener that records each showing
 * under the placement's count and time keys, the same keys the gates read on the next request. The
 * loading flag marks an outstanding load, and the gates and loader callbacks clear it.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.belvoto.transfer.TheApplication;

public final class NativeAdRequest {
    public AdListener listener;
    public AdBatchLoader adLoader;
    Context context;
    String placementId;
    public CachedAd cachedAd;
    private String placementKey;
    public boolean loading = false;

    public interface AdListener {
    }

    public NativeAdRequest(Context context, String placementId, String placementKey) {
        this.context = context;
        this.placementId = placementId;
        this.placementKey = placementKey;
        // Both ids must be non-empty. placementId selects every config value and counter key;
        // placementKey selects the cache entry and the loader.
        boolean valid = !TextUtils.isEmpty(this.placementId)
                && !this.loading
                && !TextUtils.isEmpty(this.placementKey);
        if (valid) {
            this.loading = true;
            NativeAdsConfig config = NativeAdsConfig.getInstance(TheApplication.appContext);
            // The placement is disabled unless its enable value is exactly 1; the default is 0.
            if (!config.isEnabled(this.placementId)) {
                this.loading = false;
                valid = false;
            } else {
                int maxCount = config.getCountMax(this.placementId);
                // A maximum of 0 blocks the placement entirely.
                if (maxCount == 0) {
                    this.loading = false;
                    valid = false;
                } else {
                    String countKey = this.placementId + PrefsUtil.COUNT_SUFFIX;
                    int shownCount = PrefsUtil.getTodayCount(this.context, countKey);
                    // Requests stop once today's stored showing count reaches the maximum; for
                    // example, with a maximum of 3, three showings already block it.
                    if (shownCount >= maxCount) {
                        this.loading = false;
                        valid = false;
                    } else {
                        // The interval setting is in seconds. It is 0 when unset, which lets every
                        // request pass this check.
                        long intervalMs = 1000L * config.getDisplayInterval(this.placementId, 0);
                        String timeKey = this.placementId + PrefsUtil.TIME_SUFFIX;
                        long lastShown = PrefsUtil.getLong(this.context, timeKey);
                        // Math.abs measures the distance in either direction, so a stored time 10
                        // s in the future blocks a 30 s interval just as a showing 10 s ago does
                        // (10000 < 30000).
                        long elapsed = Math.abs(System.currentTimeMillis() - lastShown);
                        if (elapsed < intervalMs) {
                            this.loading = false;
                            valid = false;
                        }
                    }
                }
            }
        }

        if (valid) {
            CachedAd cachedThird = AdCacheManager.getInstance().get(this.placementKey);
            boolean thirdExpired = cachedThird == null || cachedThird.isExpired();
            // An unexpired cached ad is adopted and written back under the same key, and no
            // network load starts.
            if (!thirdExpired) {
                this.cachedAd = cachedThird;
                AdCacheManager.getInstance().put(this.placementKey, cachedThird);
                return;
            }

            NativeAdsConfig config2 = NativeAdsConfig.getInstance(TheApplication.appContext);
            // This value is already in milliseconds, while the waiting time below is in seconds
            // and is multiplied by 1000.
            long timeoutMs = config2.getLoadTimeoutMs(this.placementId);
            boolean parallel = config2.isParallelRequest(this.placementId);
            long waitSec = config2.getBestWaitingSeconds(this.placementId);
            String strategyId = config2.getStrategy(this.placementId);
            // Without a strategy id, no loader is built and no request is made.
            if (!TextUtils.isEmpty(strategyId)) {
                AdSpec.AdSpecBuilder specBuilder = new AdSpec.AdSpecBuilder()
                        .setAdUnit(strategyId, timeoutMs);
                AdCachePolicy.AdCachePolicyBuilder policyBuilder = new AdCachePolicy.AdCachePolicyBuilder();
                policyBuilder.bestWaitingMs = waitSec * 1000L;
                policyBuilder.parallel = parallel;
                AdCachePolicy policy = policyBuilder.build();
                specBuilder.cachePolicy = policy;
                AdSpec spec = specBuilder.build();
                this.adLoader = new AdBatchLoader(this.context, spec, this.placementKey);
                this.adLoader.load(new AdBatchLoader.AdBatchListener() {
                    public final void onBatchLoaded(CachedAd cachedAd2) {
                        // Clears loading whether or not an ad arrived.
                        loading = false;
                        cachedAd = cachedAd2;
                        if (cachedAd != null) {
                            cachedAd.listener = new CachedAd.CachedAdListener() {
                                public final void onAdShown() {
                                    String countKey = placementId + PrefsUtil.COUNT_SUFFIX;
                                    String timeKey = placementId + PrefsUtil.TIME_SUFFIX;
                                    // Each showing updates the daily count and last-shown time
                                    // that the constructor's gates check.
                                    PrefsUtil.recordShown(context, countKey, timeKey);
                                }

                                public final void onAdClicked() {
                                }

                                public final void onAdClosed() {
                                }
                            };
                        }
                    }

                    public final void onBatchFailed() {
                        loading = false;
                    }
                });
            }
        }
    }
}
