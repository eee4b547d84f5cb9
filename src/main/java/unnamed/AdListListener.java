/*
 * Callback of AdLoader2, which reports a loaded ad as a one-element list.
 */
package unnamed;

/** Result of a load of several native ads. */
public interface AdListListener {
    void onAdsLoaded(java.util.List<AdObject> ads);

    void onAdsFailed();
}
