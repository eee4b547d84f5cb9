/*
 * Immutable snapshot of the builder's three public settings, copied once in the constructor. Later
 * changes to the builder don't reach policies already built.
 */
package unnamed;

/** How a batch load waits for its sources: best waiting time, parallel requests, Facebook-app check. */
public final class AdCachePolicy {
    public final long bestWaitingMs;
    public final boolean parallel;
    public final boolean checkFb;

    AdCachePolicy(AdCachePolicyBuilder builder) {
        bestWaitingMs = builder.bestWaitingMs;
        parallel = builder.parallel;
        checkFb = builder.checkFb;
    }

    public static final class AdCachePolicyBuilder {
        public long bestWaitingMs;
        public boolean parallel;
        public boolean checkFb;

        public AdCachePolicy build() {
            return new AdCachePolicy(this);
        }
    }
}
