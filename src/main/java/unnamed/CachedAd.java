/*
 * Wraps an AdObject and tracks whether it was shown and clicked, forwarding both events to an
 * optional listener. Expiry and use are read from the AdObject itself.
 */
package unnamed;

import android.view.View;

/** A loaded interstitial kept until it is shown; it expires one hour after loading. */
public final class CachedAd {
    public interface CachedAdListener {
        void onAdShown();

        void onAdClicked();

        void onAdClosed();
    }

    public final AdObject adObject;
    public CachedAdListener listener;
    private boolean shown;
    private boolean clicked;

    public CachedAd(AdObject adObject) {
        this.adObject = adObject;
        // The view listener is installed at construction, so a click is recorded even while no
        // listener is set; only the flag changes then.
        adObject.setViewListener(new AdObject.NativeAdViewListener() {
            @Override
            public void onImpression(View view) {
            }

            @Override
            public void onClick(View view) {
                clicked = true;
                if (listener != null) {
                    listener.onAdClicked();
                }
            }
        });
    }

    public boolean isClicked() {
        return clicked;
    }

    public boolean isExpired() {
        return adObject.isExpired();
    }

    public boolean isShown() {
        return shown;
    }

    public boolean isUsed() {
        return adObject.isUsed();
    }

    public void show() {
        // The flag is set before notifying, so the listener already sees isShown as true.
        shown = true;
        if (listener != null) {
            listener.onAdShown();
        }
    }
}
