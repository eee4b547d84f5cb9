package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

/**
 * Loads a list of native ads for an ad position. No ad network SDK is linked into this build, so
 * each load ends, on the main thread, without ads.
 */
public final class AdLoader2 {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    public final AdTaskRegistry registry = new AdTaskRegistry();
    final AdLoaderBuilder spec;

    AdLoader2(AdLoaderBuilder spec) {
        this.spec = spec;
    }

    public static final class AdLoaderBuilder {
        final Context context;
        final String position;
        String strategy;
        int timeoutMs;
        AdRequest request;

        public AdLoaderBuilder(Context context, String position) {
            this.context = context;
            this.position = position;
        }

        public AdLoaderBuilder configure(String strategy, int timeoutMs) {
            this.strategy = strategy;
            this.timeoutMs = timeoutMs;
            return this;
        }

        public AdLoaderBuilder setRequest(AdRequest request) {
            this.request = request;
            return this;
        }

        public AdLoader2 build() {
            return new AdLoader2(this);
        }
    }

    public void setListener(AdListListener listener) {
        registry.listener = listener;
    }

    public void loadAds(int count) {
        final AdLoadTask task = new AdLoadTask();
        task.tag = spec.position;
        task.listener = registry.listener;
        task.loading = true;
        task.pendingCount = count;
        registry.tasks.add(new WeakReference<>(task));
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (task.loading) task.onLoadFailed(0, AdError.NETWORK_NO_FILL);
            }
        });
    }
}
