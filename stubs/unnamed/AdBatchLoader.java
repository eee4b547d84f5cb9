package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the ad network SDK's interstitial loader (a placement, as its AdSpec says): no ad
 * network is linked into this build, so each load ends, on the main thread, in onBatchFailed.
 */
public class AdBatchLoader implements Runnable {
    public interface AdBatchListener {
        void onBatchLoaded(CachedAd cachedAd);

        void onBatchFailed();
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    public final AdSpec spec;
    public final String placementKey;
    public boolean loading;
    private AdBatchListener listener;

    public AdBatchLoader(Context context, AdSpec spec, String placementKey) {
        this.spec = spec;
        this.placementKey = placementKey;
    }

    public void load(AdBatchListener listener) {
        this.listener = listener;
        if (!loading) {
            loading = true;
            MAIN.post(this);
        }
    }

    @Override
    public void run() {
        loading = false;
        if (listener != null) {
            listener.onBatchFailed();
        }
    }

    public void destroy() {
        MAIN.removeCallbacks(this);
        loading = false;
        listener = null;
    }
}
