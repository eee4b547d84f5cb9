/*
 * Loads one native ad for a fixed placement id on demand and keeps it in nativeAd until it is
 * used. loadAd reads every request setting from FileDelNativeConfig, each as a local property
 * default overridden by its remote value. It then tears down any previous loader and ad binding
 * and builds a new loader. isAdAvailable decides both whether a reload is needed and whether the
 * held ad can be used.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

public final class FileDelNativeAdUtil {
    private static FileDelNativeAdUtil instance;
    private String tag = "FileDelNativeAdUtil";
    private final String placementId = "SFM-FileDelete-Nav-0017";
    private Context context;
    private AdLoader loader;
    public AdObject nativeAd;

    private FileDelNativeAdUtil(Context context) {
        this.context = context.getApplicationContext();
    }

    public static FileDelNativeAdUtil getInstance(Context context) {
        if (instance == null) {
            instance = new FileDelNativeAdUtil(context);
        }
        return instance;
    }

    public final void loadAd() {
        FileDelNativeConfig config = FileDelNativeConfig.getInstance(this.context);
        // The enable switch defaults to 1 locally; any remote value above zero enables loading, so
        // a remote 0 or a negative value turns it off.
        int defaultValue = config.getInt("file_del.native.ad.enable", 1);
        long remoteValue = config.remoteConfig.getValue(config.appContext, "uPYGCkt", defaultValue);
        boolean enabled = remoteValue > 0;
        // No request is made while a usable ad is held or the current loader is still loading, so
        // repeated calls do not stack requests.
        if (enabled && !isAdAvailable() && (this.loader == null || !this.loader.isLoading())) {
            FileDelNativeConfig config2 = FileDelNativeConfig.getInstance(this.context);
            String key = config2.get("file_del.native.ad.id.strategy", "");
            // An empty local strategy falls back to the channel strategy map's entry for the same
            // key. The result serves only as the default for the remote lookup.
            String segment = TextUtils.isEmpty(key)
                    ? ChannelStrategyMap.getInstance(config2.appContext).get("file_del.native.ad.id.strategy")
                    : key;
            String strategyId = config2.remoteConfig.getValue(config2.appContext, "oSxOVi", "XaK5lL2", segment);

            FileDelNativeConfig config3 = FileDelNativeConfig.getInstance(this.context);
            long sourceTimeout = config3.getLong("file_del.native.ad.source.timeout.second", 20);
            long remoteTimeout = config3.remoteConfig.getValue(config3.appContext, "wGjO4Lh", sourceTimeout);
            // A nonpositive timeout is replaced by 20 seconds; for example, a remote 0 gives 20000
            // ms below.
            if (remoteTimeout <= 0) {
                remoteTimeout = 20;
            }
            long timeoutMs = remoteTimeout * 1000;

            FileDelNativeConfig config4 = FileDelNativeConfig.getInstance(this.context);
            long bestWaiting = config4.getLong("file_del.native.ad.best.waiting.time.second", 5);
            long remoteWaiting = config4.remoteConfig.getValue(config4.appContext, "kPTzQ5N", bestWaiting);
            // The best-waiting time gets the same guard with 5 seconds, so an unset or nonpositive
            // value becomes 5000 ms.
            if (remoteWaiting <= 0) {
                remoteWaiting = 5;
            }
            long waitTimeoutMs = remoteWaiting * 1000;

            FileDelNativeConfig config5 = FileDelNativeConfig.getInstance(this.context);
            int parallelDefault = config5.getInt("file_del.native.ad.is.parallel", 0);
            long parallelRemote = config5.remoteConfig.getValue(config5.appContext, "zGACjvB", (long) parallelDefault);
            // Values outside 0..1 are treated as 0, so only an exact 1 turns on parallel loading;
            // a remote 2 leaves it off.
            boolean isParallel = (parallelRemote < 0 || parallelRemote > 1 ? 0 : parallelRemote) == 1;

            FileDelNativeConfig config6 = FileDelNativeConfig.getInstance(this.context);
            int checkFbDefault = config6.getInt("file_del.native.ad.is.checkfb", 0);
            long checkFbRemote = config6.remoteConfig.getValue(config6.appContext, "NG3Lgrq", (long) checkFbDefault);
            // Same 0..1 clamp as the parallel flag: only 1 sets checkFbEnabled.
            boolean isCheckFb = (checkFbRemote < 0 || checkFbRemote > 1 ? 0 : checkFbRemote) == 1;

            FileDelNativeConfig config7 = FileDelNativeConfig.getInstance(this.context);
            String expireDefault = config7.get("file_del.native.ad.expire.strategy");
            String expireDefaultValue = TextUtils.isEmpty(expireDefault) ? "" : expireDefault;
            String expireStrategy = config7.remoteConfig.getValue(config7.appContext, "OGrRgQX", expireDefaultValue);

            // Clearing the listener first means the old loader has no callback left to write into
            // nativeAd once the new loader replaces it.
            if (this.loader != null) {
                this.loader.setListener(null);
                this.loader.cancel();
            }
            // Releases the old ad's view binding and handler. The reference itself stays in
            // nativeAd until a new load succeeds.
            if (this.nativeAd != null) {
                this.nativeAd.setViewListener((AdObject.NativeAdViewListener) null);
                this.nativeAd.unregisterView();
            }

            AdLoader.AdLoaderBuilder builder = new AdLoader.AdLoaderBuilder(this.context, this.placementId)
                    .setStrategy(strategyId, timeoutMs);
            AdRequest.AdRequestBuilder requestBuilder = new AdRequest.AdRequestBuilder();
            // The request is built with caching and auto-load disabled, and the load is started
            // explicitly at the end of this method.
            requestBuilder.cacheEnabled = false;
            requestBuilder.autoLoad = false;
            requestBuilder.parallel = isParallel;
            requestBuilder.bestWaitingMs = waitTimeoutMs;
            requestBuilder.checkFbEnabled = isCheckFb;
            this.loader = builder.setRequest(requestBuilder.setExpireStrategy(expireStrategy).build()).build();

            this.loader.setListener(new AdLoadListener() {
                public final void onAdLoaded(AdObject adObject) {
                    // Results without content are dropped, leaving the previous nativeAd in place.
                    // Failures are ignored as well, so nothing here reports an error.
                    if (adObject == null || adObject.getContent() == null) {
                        return;
                    }
                    nativeAd = adObject;
                }

                public final void onAdFailed(AdError error) {
                }
            });
            this.loader.load();
        }
    }

    /**
     * True only when an ad is held that is not destroyed, expired, used or recycled and still has
     * content. loadAd calls this to decide whether a new request is needed.
     */
    public final boolean isAdAvailable() {
        return this.nativeAd != null
               && !this.nativeAd.isDestroyed()
               && !this.nativeAd.isExpired()
               && !this.nativeAd.isUsed()
               && !this.nativeAd.isRecycled()
               && this.nativeAd.getContent() != null;
    }
}
