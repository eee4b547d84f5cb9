/*
 * Holds the state for one interstitial ad shown after an item click: the loaded CachedAd, the
 * batch loader and a weakly referenced listener. ItemClickLoadListener fills in and notifies
 * these. show() displays the cached ad only while ItemClickConfig enables it, and canRequest()
 * throttles requests using a count kept in preferences over a 12-hour window.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import java.lang.ref.WeakReference;

public class ItemClickInterstitialAd {
    private static ItemClickInterstitialAd instance;
    public Context context;
    /**
     * Weak so the singleton does not keep a caller's listener alive. Callers must hold their own
     * strong reference, or callbacks stop.
     */
    WeakReference<ItemClickAdListener> listenerRef;
    public CachedAd loadedAd;
    public AdBatchLoader loader;
    private final String tag = "SFM-CategoryItem-Inter-016";

    private ItemClickInterstitialAd(Context context) {
        this.context = context.getApplicationContext();
    }

    public static ItemClickInterstitialAd getInstance(Context context) {
        if (instance == null) {
            synchronized (ItemClickInterstitialAd.class) {
                if (instance == null) {
                    instance = new ItemClickInterstitialAd(context);
                }
            }
        }
        return instance;
    }

    public final boolean isRequesting() {
        // Reflects the loader's own flag, and is false when no loader has been created.
        return this.loader != null && this.loader.loading;
    }

    public final void show() {
        ItemClickConfig config = ItemClickConfig.getInstance(this.context);
        boolean enabled = config.isEnabled();
        // Both the config switch and a fresh, unshown, unused ad are required; otherwise the call
        // does nothing.
        if (enabled && hasCachedAd()) {
            this.loadedAd.show();
        }
    }

    public final void setListener(ItemClickAdListener listener) {
        if (this.listenerRef != null) {
            // Clears the previous reference first. Passing null then leaves a cleared reference in
            // place, so no listener is notified.
            this.listenerRef.clear();
        }
        if (listener != null) {
            this.listenerRef = new WeakReference(listener);
        }
    }

    public final boolean canRequest() {
        ItemClickConfig config = ItemClickConfig.getInstance(this.context);
        long defaultCount = config.getLong("item.click.ia.request.count.in12h", 3);
        long remoteCount = config.remoteConfig.getValue(config.context, "DGruf1S", defaultCount);
        // A negative limit falls back to 3 requests, while 0 disables requests outright.
        if (remoteCount < 0) {
            remoteCount = 3;
        }
        if (remoteCount == 0) {
            return false;
        }

        String value = PrefsUtil.getString(this.context, "item_click_interstitial_ad_request_count", "");
        // With no stored record nothing has been counted yet, so a request is allowed.
        if (TextUtils.isEmpty(value)) {
            return true;
        }

        // The record is expected as a start time in milliseconds and a marker string joined by an
        // underscore. The marker's character count is taken as the number of requests made.
        String[] parts = value.split("_");
        // The stored record is dropped unless it is well-formed and still inside the 12h window
        boolean clearStored = true;
        boolean shouldRequest;
        if (parts.length != 2 || TextUtils.isEmpty(parts[0]) || TextUtils.isEmpty(parts[1])) {
            shouldRequest = true;
        } else {
            try {
                long startTime = Long.parseLong(parts[0]);
                long duration = System.currentTimeMillis() - startTime;
                // 43200000 ms is 12 hours. With a limit of 3, a record T_ab inside the window
                // allows a request (2 < 3) and T_abc blocks it. A start time in the future gives a
                // negative duration and also counts as inside the window.
                if (duration < 43200000L) {
                    shouldRequest = parts[1].length() < remoteCount;
                    clearStored = false;
                } else {
                    shouldRequest = true;
                }
            } catch (NumberFormatException e) {
                shouldRequest = true;
            }
        }

        if (clearStored) {
            // commit() writes synchronously before the result is returned.
            SharedPreferences prefs = this.context.getSharedPreferences("TShare", Context.MODE_PRIVATE);
            Editor editor = prefs.edit();
            editor.remove("item_click_interstitial_ad_request_count");
            editor.commit();
        }
        return shouldRequest;
    }

    public final boolean hasCachedAd() {
        // An ad counts as cached while it is unexpired, not shown and not used; whether a load is
        // running is not considered.
        return this.loadedAd != null
               && !this.loadedAd.isExpired()
               && !this.loadedAd.isShown()
               && !this.loadedAd.isUsed();
    }

    // Callback interface
    public interface ItemClickAdListener {
        void onAdLoaded();
    }
}
