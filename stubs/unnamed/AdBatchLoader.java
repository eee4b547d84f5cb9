package unnamed;

import android.content.Context;

/**
 * Stand-in for the ad network SDK's interstitial loader (a placement, as its AdSpec says): no ad
 * network is linked into this build, so each load ends, on the main thread, in onBatchFailed.
 */
public class AdBatchLoader extends AdLoader {
    public interface AdBatchListener {
        void onBatchLoaded(CachedAd cachedAd);

        void onBatchFailed();
    }

    public AdBatchLoader(Context context, AdSpec spec, String placementKey) {
        super(new AdLoaderBuilder(context, placementKey));
    }

    public void load(final AdBatchListener listener) {
        setListener(new AdLoadListener() {
            @Override
            public void onAdLoaded(AdObject adObject) {
            }

            @Override
            public void onAdFailed(AdError error) {
                listener.onBatchFailed();
            }
        });
        load();
    }
}
