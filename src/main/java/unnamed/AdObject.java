/*
 * Wraps one native ad with its type, content and an expiry time fixed at construction.
 * registerView marks the ad used, routes taps to the view listener and reports an impression at
 * once, so the listener must be set first or that impression is lost. unregisterView removes the
 * click hook. destroy also drops the listener and sets destroyed, after which isRecycled is true.
 */
package unnamed;

import android.view.View;

/**
 * One loaded native ad. Showing it in a view counts an impression and makes it used; it expires
 * after the time its request allows.
 */
public class AdObject {
    public interface NativeAdViewListener {
        void onImpression(View view);

        void onClick(View view);
    }

    private final AdType type;
    private final AdContent content;
    private final long expireAt;
    private boolean used;
    private boolean destroyed;
    private NativeAdViewListener viewListener;
    private View view;

    public AdObject(AdType type, AdContent content, long lifeMs) {
        this.type = type;
        this.content = content;
        // Example: created at time t with lifeMs 3600000, expireAt is t+3600000, and isExpired
        // turns true only strictly after that.
        this.expireAt = System.currentTimeMillis() + lifeMs;
    }

    public AdType getAdType() {
        return type;
    }

    public AdContent getContent() {
        return content;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() > expireAt;
    }

    public boolean isUsed() {
        return used;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public boolean isRecycled() {
        // True only after destroy with no view bound. A registerView call after destroy binds a
        // view and makes this false again.
        return destroyed && view == null;
    }

    public void setViewListener(NativeAdViewListener listener) {
        viewListener = listener;
    }

    /** Binds the ad to the view that shows it: an impression now, a click on each tap. */
    public void registerView(View adView) {
        view = adView;
        used = true;
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewListener != null) {
                    viewListener.onClick(v);
                }
            }
        });
        if (viewListener != null) {
            viewListener.onImpression(adView);
        }
    }

    public void unregisterView() {
        if (view != null) {
            view.setOnClickListener(null);
            view = null;
        }
    }

    public void destroy() {
        unregisterView();
        viewListener = null;
        destroyed = true;
    }
}
