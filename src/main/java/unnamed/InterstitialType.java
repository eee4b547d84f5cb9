/*
 * Each constant carries a fully qualified adapter class name, ready to pass to
 * InterstitialAdapters.create.
 */
package unnamed;

/** Interstitial ad networks and their adapter class. */
public enum InterstitialType {
    INMOBI_INTERSTITIAL("org.saturn.stark.inmobi.InmobiInterstitial");

    public final String className;

    InterstitialType(String className) {
        this.className = className;
    }
}
