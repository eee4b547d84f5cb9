/*
 * Callback of a single AdLoader load, giving either the ad or the reason it failed.
 */
package unnamed;

/** Result of one native ad load. */
public interface AdLoadListener {
    void onAdLoaded(AdObject adObject);

    void onAdFailed(AdError error);
}
