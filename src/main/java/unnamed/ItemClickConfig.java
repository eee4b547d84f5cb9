/*
 * Singleton property store for the item-click interstitial settings, pairing local values with a
 * RemoteConfig so each setting can be overridden remotely. ItemClickInterstitialAd reads its
 * enable switch and its request limit.
 */
package unnamed;

import android.content.Context;

public class ItemClickConfig extends PropFileStore {
    private static ItemClickConfig instance;
    public Context context;
    public RemoteConfig remoteConfig;

    private ItemClickConfig(Context context) {
        super(context, "item_click_i.prop");
        // The application context is kept for RemoteConfig lookups, which ItemClickInterstitialAd
        // also reads directly.
        this.context = context.getApplicationContext();
        this.remoteConfig = new RemoteConfig();
    }

    public static ItemClickConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (ItemClickConfig.class) {
                if (instance == null) {
                    instance = new ItemClickConfig(context);
                }
            }
        }
        return instance;
    }

    public static void reset(Context context) {
        synchronized (ItemClickConfig.class) {
            instance = new ItemClickConfig(context);
        }
    }

    public final boolean isEnabled() {
        int defaultValue = getInt("item.click.ia.enable", 1);
        // The local default is 1, so the ad stays on unless the remote value, which overrides the
        // local one, is zero or below; for example, a remote 0 returns false.
        long remoteValue = remoteConfig.getValue(context, "jakBJ2b", defaultValue);
        return remoteValue > 0;
    }
}
