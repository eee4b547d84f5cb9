/*
 * Creates an adapter by reflection through its public no-argument constructor.
 */
package unnamed;

import org.saturn.stark.interstitial.CustomEventInterstitial;

/** Interstitial network adapters by class name; a network whose SDK is not in the build has none. */
public final class InterstitialAdapters {
    public static CustomEventInterstitial create(String className) {
        try {
            // A missing class, a failing constructor or a wrong type all give null, so callers
            // must check the result.
            return (CustomEventInterstitial) Class.forName(className).newInstance();
        } catch (Exception e) {
            return null;
        }
    }
}
