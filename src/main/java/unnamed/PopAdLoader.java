package unnamed;

import bolts.Task;

import com.belvoto.transfer.TheApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds ads from comma-separated config lists. Entry k of each list forms one ad.
 */
final class PopAdLoader implements Continuation<Void, AdItemData[]>
{
    final ConfigLoader loader;

    PopAdLoader(ConfigLoader paramConfigLoader)
    {
        loader = paramConfigLoader;
    }

    @Override
    public final AdItemData[] then(Task paramTask)
            throws Exception
    {
        // "p.a.e" defaults to 1, so ads are built unless the config sets another value.
        if ((PopAdConfig.getInstance(loader.context).getInt("p.a.e", 1) == 1) && (loader.context != null))
        {
            PopAdConfig config = PopAdConfig.getInstance(loader.context);
            String title = config.get("title", "");
            String iconUrl = config.get("iconUrl", "");
            String jumpAddress = config.get("jumpAddress", "");
            String officialAddress = config.get("officialAddress", "");
            String packageName = config.get("packageName", "");
            int interval = config.getInt("interval", 0);
            // A negative interval is clamped to 0.
            if (interval < 0)
            {
                interval = 0;
            }
            // For example, titles "A,B" with icon URLs "x,y" yield entries for two ads.
            String[] titles = title.split(",");
            String[] iconUrls = iconUrl.split(",");
            String[] jumpAddresses = jumpAddress.split(",");
            String[] officialAddresses = officialAddress.split(",");
            String[] packageNames = packageName.split(",");
            // The count is the smallest length among titles, icon URLs, jump addresses and
            // official addresses.
            int count = PopAdConfig.getMinLength(titles, iconUrls, jumpAddresses, officialAddresses);
            List<AdItemData> localList = new ArrayList<AdItemData>();
            int k = 0;
            while (k < count)
            {
                AdItemData localAdItemData = new AdItemData();
                localAdItemData.adId = titles[k];
                localAdItemData.adType = iconUrls[k];
                localAdItemData.adUrl = jumpAddresses[k];
                localAdItemData.title = officialAddresses[k];
                localAdItemData.strategy = packageNames[k];
                localAdItemData.expireTime = interval;
                // Every ad from this loader gets priority 2.
                localAdItemData.priority = 2;
                // Ads whose package is already installed are dropped.
                if (!MarketLauncher.isInstalled(TheApplication.appContext, localAdItemData.strategy)) {
                    localList.add(localAdItemData);
                }
                k += 1;
            }
            // Returns null, not an empty array, when no ad remains or the flag is off.
            if (!localList.isEmpty())
            {
                AdItemData[] items = new AdItemData[localList.size()];
                localList.toArray(items);
                return items;
            }
        }
        return null;
    }
}
