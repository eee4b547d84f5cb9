/*
 * Singleton map from placement key to CachedAd. get and put lock the instance, so threads can
 * share it. A second put for a key replaces the earlier ad, and an unknown key gives null.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/** Process-wide store of loaded interstitials by placement key. */
public final class AdCacheManager {
    private static final AdCacheManager INSTANCE = new AdCacheManager();
    private final Map<String, CachedAd> ads = new HashMap<>();

    public static AdCacheManager getInstance() {
        return INSTANCE;
    }

    public synchronized CachedAd get(String key) {
        return ads.get(key);
    }

    public synchronized void put(String key, CachedAd ad) {
        ads.put(key, ad);
    }
}
