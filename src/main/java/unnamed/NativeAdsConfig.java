/*
 * Resolves per-placement native ad settings. Each setting getter reads a local property named
 * after the placement plus a suffix. It then asks RemoteConfig for an override under a key that
 * StringKeyHelper derives from the placement id and a fixed index per setting. Flag getters turn
 * on only for an exact 1, and the numeric getters apply their own defaults and fallbacks.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

public class NativeAdsConfig extends PropFileStore {
    private static NativeAdsConfig instance;
    private Context context;
    private RemoteConfig remoteConfig;

    private NativeAdsConfig(Context context) {
        super(context,"native_ads.prop");
        this.context = context;
        this.remoteConfig = new RemoteConfig();
    }

    public static NativeAdsConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (NativeAdsConfig.class) {
                if (instance == null) {
                    instance = new NativeAdsConfig(context);
                }
            }
        }
        return instance;
    }

    public static void reset(Context context) {
        synchronized (FbFileMonitorConfig.class) {
            instance = new NativeAdsConfig(context);
        }
    }

    public final String getStrategy(String placementId) {
        // The remote string lookup takes two derived keys, with indices 5 and 11.
        String key5 = StringKeyHelper.getKey(placementId, 5);
        String key11 = StringKeyHelper.getKey(placementId, 11);
        String defaultValue = this.get(placementId + ".strategy", "");
        String remoteValue = this.remoteConfig.getValue(this.context, key5, key11, defaultValue);
        // An empty remote result falls back to the local value read without a default.
        return TextUtils.isEmpty(remoteValue) ? get(placementId + ".strategy") : remoteValue;
    }

    public final String getExpireTimeStrategy(String placementId) {
        String key10 = StringKeyHelper.getKey(placementId, 10);
        String localValue = get(placementId + ".expire.time.strategy", get(placementId + ".expire.time.strategy"));
        String remoteValue = this.remoteConfig.getValue(this.context, key10, localValue);
        // An empty remote result drops back to the local value.
        if (TextUtils.isEmpty(remoteValue)) {
            remoteValue = get(placementId + ".expire.time.strategy");
        }
        return remoteValue;
    }

    public final boolean isParallelRequest(String placementId) {
        String key6 = StringKeyHelper.getKey(placementId, 6);
        int defaultValue = getInt(placementId + ".parallel.request", 0);
        int result = getIntConfig(placementId + ".parallel.request", key6, defaultValue);
        // Only an exact 1 enables parallel requests; 0, 2 or a negative value leave it off.
        return result == 1;
    }

    public final boolean isCheckFbEnabled(String placementId) {
        String key8 = StringKeyHelper.getKey(placementId, 8);
        int defaultValue = getInt(placementId + ".check.fb.app.enable", 0);
        int result = getIntConfig(placementId + ".check.fb.app.enable", key8, defaultValue);
        // Same rule as the parallel flag, with local suffix .check.fb.app.enable and remote index
        // 8.
        return result == 1;
    }

    public final boolean isEnabled(String placementId) {
        String key1 = StringKeyHelper.getKey(placementId, 1);
        // The default of 0 keeps a placement disabled until a local or remote value of 1 is set.
        int result = getIntConfig(placementId + ".enable", key1, 0);
        return result == 1;
    }

    public final int getBestWaitingSeconds(String placementId) {
        String key7 = StringKeyHelper.getKey(placementId, 7);
        // Defaults to 5 seconds; NativeAdRequest multiplies it by 1000.
        int defaultValue = getInt(placementId + ".best.waiting.second", 5);
        return getIntConfig(placementId + ".best.waiting.second", key7, defaultValue);
    }

    public final int getLoadTimeoutMs(String placementId) {
        String key0 = StringKeyHelper.getKey(placementId, 0);
        // The global load timeout is the per-placement default, with -1 marking it as unset.
        int defaultValue = getInt("load.timeout.second", -1);
        int result = getIntConfig(placementId + ".load.timeout.second", key0, defaultValue);
        // Nonpositive results fall back to the global value or 20 s. With nothing configured, -1
        // becomes 20 and the method returns 20000 ms.
        if (result <= 0) {
            result = getInt("load.timeout.second", 20);
        }
        return result * 1000;
    }

    public final boolean isPreloadEnabled(String placementId) {
        String key9 = StringKeyHelper.getKey(placementId, 9);
        int defaultValue = getInt(placementId + ".l.p.e", 0);
        // Uses local suffix .l.p.e and remote index 9; only 1 enables it.
        int result = getIntConfig(placementId + ".l.p.e", key9, defaultValue);
        return result == 1;
    }

    public final int getCountMax(String placementId) {
        String key3 = StringKeyHelper.getKey(placementId, 3);
        // Defaults to 99 when nothing is configured; NativeAdRequest compares it with today's
        // showing count and treats 0 as blocked.
        int defaultValue = getInt(placementId + ".count.max", 99);
        return getIntConfig(placementId + ".count.max", key3, defaultValue);
    }

    public final long getDisplayInterval(String placementId, int defaultSeconds) {
        String key4 = StringKeyHelper.getKey(placementId, 4);
        long defaultValue = getLong(placementId + ".display.interval", getLong(placementId + ".display.interval", (long) defaultSeconds));
        // The remote value is returned as is, in seconds; NativeAdRequest converts it to
        // milliseconds.
        return this.remoteConfig.getValue(this.context, key4, defaultValue);
    }

    // Reads the int from the local config, then lets the remote config override it
    public final int getIntConfig(String localKey, String remoteKey, int defaultValue) {
        int localValue = getInt(localKey, defaultValue);
        return this.remoteConfig.getValue(this.context, remoteKey, localValue);
    }
}
