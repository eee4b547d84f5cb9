/*
 * Immutable copy of an AdSpecBuilder's values taken in the constructor, so later builder changes
 * don't reach built specs. adUnit and timeoutMs are set together through setAdUnit. expireStrategy
 * and cachePolicy are public fields and stay null unless set.
 */
package unnamed;

/** What a batch (interstitial) load asks for: the ad unit strategy, its timeout, expiry and policy. */
public final class AdSpec {
    public final String adUnit;
    public final long timeoutMs;
    public final String expireStrategy;
    public final AdCachePolicy cachePolicy;

    AdSpec(AdSpecBuilder builder) {
        adUnit = builder.adUnit;
        timeoutMs = builder.timeoutMs;
        expireStrategy = builder.expireStrategy;
        cachePolicy = builder.cachePolicy;
    }

    public static final class AdSpecBuilder {
        String adUnit;
        long timeoutMs;
        public String expireStrategy;
        public AdCachePolicy cachePolicy;

        public AdSpecBuilder setAdUnit(String adUnit, long timeoutMs) {
            this.adUnit = adUnit;
            this.timeoutMs = timeoutMs;
            return this;
        }

        public AdSpec build() {
            return new AdSpec(this);
        }
    }
}
