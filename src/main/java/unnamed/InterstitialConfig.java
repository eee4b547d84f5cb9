/*
 * Holds the Builder itself rather than a copy of its types list, so later changes to that list are
 * seen through options.
 */
package unnamed;

import java.util.ArrayList;

/** Interstitial SDK setup: the interstitial networks to initialise. */
public final class InterstitialConfig {
    public final Builder options;

    public InterstitialConfig(Builder options) {
        this.options = options;
    }

    public static final class Builder {
        public final ArrayList<InterstitialType> types = new ArrayList<>();
    }
}
