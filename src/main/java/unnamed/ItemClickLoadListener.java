/*
 * Batch-load callback for ItemClickInterstitialAd that stores the loaded ad on it and notifies its
 * weakly held listener.
 */
package unnamed;

public final class ItemClickLoadListener implements AdBatchLoader.AdBatchListener {
    final ItemClickInterstitialAd owner;

    public ItemClickLoadListener(ItemClickInterstitialAd ad) {
        this.owner = ad;
    }

    public final void onBatchLoaded(CachedAd cachedAd) {
        // Stored before the null checks, so an empty result replaces the previous cached ad with
        // null.
        this.owner.loadedAd = cachedAd;
        if (cachedAd == null || cachedAd.adObject == null) {
            return;
        }
        // Notifies only while the listener's referent is still alive; a collected listener is
        // skipped silently.
        if (this.owner.listenerRef != null && this.owner.listenerRef.get() != null) {
            ItemClickInterstitialAd.ItemClickAdListener listener =
                (ItemClickInterstitialAd.ItemClickAdListener) this.owner.listenerRef.get();
            listener.onAdLoaded();
        }
    }

    public final void onBatchFailed() {
        // After a failure the listener reference is cleared, so a later successful load notifies
        // nobody until setListener is called again.
        if (this.owner.listenerRef != null && this.owner.listenerRef.get() != null) {
            this.owner.listenerRef.clear();
        }
    }
}
