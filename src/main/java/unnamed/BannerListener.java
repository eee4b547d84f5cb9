/*
 * Callbacks a banner slot uses to report a loaded ad and a tap.
 */
package unnamed;

/** Banner ad slot events. */
public interface BannerListener {
    void onAdLoaded(AdObject adObject);

    void onAdClicked();
}
