// Stand-in for the Stark ad SDK's interstitial adapter base: no network is linked, so none is supported.
package org.saturn.stark.interstitial;

import android.content.Context;

public abstract class CustomEventInterstitial {
    public boolean isSupprot() {
        return false;
    }

    public void initSdk(Context context) {
    }
}
