/*
 * Receives load results for an AdPreloader, stores a usable ad on it and relays success or failure
 * to the preloader's own listener, if one is set.
 */
package unnamed;

import android.view.View;

public final class AdPreloaderLoadListener implements AdLoadListener {
    final AdPreloader owner;

    public AdPreloaderLoadListener(AdPreloader preloader) {
        this.owner = preloader;
    }

    public final void onAdLoaded(AdObject adObject) {
        if (adObject != null && adObject.getContent() != null) {
            // Installs empty impression and click handlers, replacing any view listener the ad
            // already had.
            adObject.setViewListener(new AdObject.NativeAdViewListener() {
                public final void onImpression(View view) {
                }

                public final void onClick(View view) {
                }
            });
            this.owner.ad = adObject;
            if (this.owner.listener != null) {
                this.owner.listener.onAdLoaded(adObject);
            }
            return;
        }
        // A null ad, or one without content, is reported as a no-fill failure instead of being
        // stored.
        onAdFailed(AdError.NETWORK_NO_FILL);
    }

    public final void onAdFailed(AdError adError) {
        if (this.owner.listener != null) {
            this.owner.listener.onAdFailed(adError);
        }
    }
}
