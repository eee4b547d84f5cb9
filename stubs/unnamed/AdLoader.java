/*
 * Posts one pending run per load and ignores a load made while one is pending; cancel removes that
 * run, and after destroy a later load still posts but reaches no listener.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the ad network SDK's native ad loader (an ad space, its strategy's sources): no ad
 * network is linked into this build, so every load ends, on the main thread, in NETWORK_NO_FILL.
 */
public class AdLoader implements Runnable {
    public static final class AdLoaderBuilder {
        final Context context;
        final String adSpaceId;
        String strategy;
        long timeoutMs;
        AdRequest request;

        public AdLoaderBuilder(Context context, String adSpaceId) {
            this.context = context;
            this.adSpaceId = adSpaceId;
        }

        public AdLoaderBuilder setStrategy(String strategy, long timeoutMs) {
            this.strategy = strategy;
            this.timeoutMs = timeoutMs;
            return this;
        }

        public AdLoaderBuilder setRequest(AdRequest request) {
            this.request = request;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    public final AdLoaderBuilder spec;
    private AdLoadListener listener;
    public boolean loading;

    AdLoader(AdLoaderBuilder spec) {
        this.spec = spec;
    }

    public void setListener(AdLoadListener listener) {
        this.listener = listener;
    }

    public boolean isLoading() {
        return loading;
    }

    public void load() {
        if (!loading) {
            loading = true;
            MAIN.post(this);
        }
    }

    @Override
    public void run() {
        loading = false;
        if (listener != null) {
            listener.onAdFailed(AdError.NETWORK_NO_FILL);
        }
    }

    public void cancel() {
        MAIN.removeCallbacks(this);
        loading = false;
    }

    public void destroy() {
        cancel();
        listener = null;
    }
}
