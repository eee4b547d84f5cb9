/*
 * AdRequest keeps its builder by reference, not a copy, so setting builder fields after build()
 * changes the built request as well. The builder mixes public fields with chained setters for the
 * strategy id and the expiry strategy. expireTimes is a mutable map that starts empty.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/** Options of an ad load: best waiting time, parallel sources, Facebook-app check, expiry rules. */
public final class AdRequest {
    public final AdRequestBuilder options;

    /**
     * No fields are copied; options is the same builder object.
     */
    AdRequest(AdRequestBuilder options) {
        this.options = options;
    }

    public static final class AdRequestBuilder {
        public long bestWaitingMs;
        public boolean checkFbEnabled;
        public boolean parallel;
        public boolean prepareIcon;
        public boolean prepareImage;
        public boolean requestTypeEnabled;
        public boolean autoLoad;
        public boolean cacheEnabled;
        public String strategyId;
        public String expireStrategy;
        public final Map<String, Long> expireTimes = new HashMap<>();

        public AdRequestBuilder setStrategyId(String strategyId) {
            this.strategyId = strategyId;
            return this;
        }

        public AdRequestBuilder setExpireStrategy(String expireStrategy) {
            this.expireStrategy = expireStrategy;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
