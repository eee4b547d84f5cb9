/*
 * The config keeps the builder object itself. addType appends in call order and keeps duplicates,
 * and networkMonitor stays null unless set.
 */
package unnamed;

import java.util.ArrayList;

/** Native ad SDK setup: the ad networks to initialise and the network monitor. */
public final class AdSdkConfig {
    public final Builder options;

    public AdSdkConfig(Builder options) {
        this.options = options;
    }

    public static final class Builder {
        public final ArrayList<AdType> adTypes = new ArrayList<>();
        public NetworkMonitor networkMonitor;

        public Builder addType(AdType type) {
            adTypes.add(type);
            return this;
        }
    }
}
