/*
 * Builds one ad entry from HmCgAdConfig values inside a Bolts continuation, or returns null.
 */
package unnamed;

import android.text.TextUtils;

import bolts.Task;

final class HmCgAdLoader
        implements Continuation<Void, AdItemData> {
    @Override
    public final AdItemData then(Task task) throws Exception {
        HmCgAdConfig configInstance = HmCgAdConfig.getInstance(loader.context);
        // The entry is built only when iconUrl, title and jumpAddress are all non-empty and the
        // loader has a context.
        boolean valid = !TextUtils.isEmpty(configInstance.get("iconUrl"))
                && !TextUtils.isEmpty(configInstance.get("title"))
                && !TextUtils.isEmpty(configInstance.get("jumpAddress"));
        if (valid && loader.context != null) {
            AdItemData ad = new AdItemData();
            configInstance = HmCgAdConfig.getInstance(loader.context);
            String url = configInstance.get("jumpAddress");
            ad.adUrl = url;
            configInstance = HmCgAdConfig.getInstance(loader.context);
            String name = configInstance.get("title");
            ad.adId = name;
            configInstance = HmCgAdConfig.getInstance(loader.context);
            String iconUrl = configInstance.get("iconUrl");
            ad.adType = iconUrl;
            configInstance = HmCgAdConfig.getInstance(loader.context);
            // jumptype defaults to 1 and is stored as priority.
            int type = configInstance.getInt("jumptype", 1);
            ad.priority = type;
            configInstance = HmCgAdConfig.getInstance(loader.context);
            // interval is in minutes; it defaults to 720 and is reset to 720 when negative.
            // Example: 720 becomes 43,200,000 ms.
            long expireTime = configInstance.getLong("interval", 720L);
            if (expireTime < 0L) {
                expireTime = 720L;
            }
            ad.expireTime = expireTime * 60000L;
            configInstance = HmCgAdConfig.getInstance(loader.context);
            url = configInstance.get("packageName");
            ad.strategy = url;
            // The ad is returned only when the package named by packageName is not installed.
            // Otherwise, or when the config is invalid, the result is null, which AdItemCallback
            // passes nowhere.
            if (!MarketLauncher.isInstalled(loader.context, ad.strategy)) {
                return ad;
            }
        }
        return null;
    }

    final ConfigLoader loader;

    HmCgAdLoader(ConfigLoader configLoader) {
        loader = configLoader;
    }
}
