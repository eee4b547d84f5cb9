/*
 * Immutable ad SDK settings copied from a Builder; acceptAd is false unless the builder sets it.
 */
package unnamed;

/** Settings of the ad SDK: whether ads may be accepted. */
public final class SdkConfig {
    public final boolean acceptAd;

    public SdkConfig(Builder builder, byte unused) {
        this.acceptAd = builder.acceptAd;
    }

    public static final class Builder {
        public boolean acceptAd;
    }
}
