/*
 * Wraps AdLoader.AdLoaderBuilder. The builder collects the position, strategy and request, and
 * each loadAds call builds a fresh AdLoader with its own AdLoadTask recorded weakly in the
 * registry. The task captures the listener as it is at call time, so a later setListener reaches
 * only new loads. A loaded ad goes to the listener as a one-element list unless the task was
 * cancelled. A failure is reported only while the task is still loading.
 */
package unnamed;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.Collections;

/** Loads a list of native ads for an ad position through the ad SDK's loader, one task a load. */
public final class AdLoader2 {
    public final AdTaskRegistry registry = new AdTaskRegistry();
    final AdLoader.AdLoaderBuilder spec;

    AdLoader2(AdLoader.AdLoaderBuilder spec) {
        this.spec = spec;
    }

    public static final class AdLoaderBuilder {
        final AdLoader.AdLoaderBuilder spec;

        public AdLoaderBuilder(Context context, String position) {
            spec = new AdLoader.AdLoaderBuilder(context, position);
        }

        public AdLoaderBuilder configure(String strategy, int timeoutMs) {
            spec.setStrategy(strategy, timeoutMs);
            return this;
        }

        public AdLoaderBuilder setRequest(AdRequest request) {
            spec.setRequest(request);
            return this;
        }

        public AdLoader2 build() {
            return new AdLoader2(spec);
        }
    }

    public void setListener(AdListListener listener) {
        registry.listener = listener;
    }

    public void loadAds(int count) {
        final AdLoadTask task = new AdLoadTask();
        task.tag = spec.adSpaceId;
        task.listener = registry.listener;
        task.loading = true;
        // count is stored on the task, but a success reports only the single ad the loader
        // returns.
        task.pendingCount = count;
        registry.tasks.add(new WeakReference<>(task));
        AdLoader loader = spec.build();
        loader.setListener(new AdLoadListener() {
            @Override
            public void onAdLoaded(AdObject ad) {
                task.loading = false;
                if (task.listener != null && !task.cancelled) {
                    task.listener.onAdsLoaded(Collections.singletonList(ad));
                }
            }

            @Override
            public void onAdFailed(AdError error) {
                // Checking loading means a failure after a success, or a second failure, is
                // ignored.
                if (task.loading) task.onLoadFailed(0, error);
            }
        });
        loader.load();
    }
}
