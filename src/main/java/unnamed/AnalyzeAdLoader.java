/*
 * Lazily created singleton whose cachedAd is set by LoadListener when a batch load succeeds. A
 * failed load leaves cachedAd unchanged. hasCachedAd decides whether that ad may still be shown.
 */
package unnamed;

import android.content.Context;

/** Holds the storage-analysis interstitial: its batch loader and the ad it loaded. */
public final class AnalyzeAdLoader {
    private static AnalyzeAdLoader instance;
    public final Context context;
    public CachedAd cachedAd;
    public AdBatchLoader batchLoader;

    private AnalyzeAdLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized AnalyzeAdLoader getInstance(Context context) {
        if (instance == null) {
            instance = new AnalyzeAdLoader(context);
        }
        return instance;
    }

    /** A cached ad is usable until it expires, is shown or is used. */
    public boolean hasCachedAd() {
        // All four checks must pass; for example, an ad already shown but not yet expired returns
        // false.
        return cachedAd != null && !cachedAd.isExpired() && !cachedAd.isShown() && !cachedAd.isUsed();
    }

    /** Keeps what a batch load brings; a failure keeps nothing. */
    public static final class LoadListener implements AdBatchLoader.AdBatchListener {
        final AnalyzeAdLoader loader;

        public LoadListener(AnalyzeAdLoader loader) {
            this.loader = loader;
        }

        @Override
        public void onBatchLoaded(CachedAd cachedAd) {
            // A success replaces any earlier ad, even one not yet shown.
            loader.cachedAd = cachedAd;
        }

        @Override
        public void onBatchFailed() {
        }
    }
}
