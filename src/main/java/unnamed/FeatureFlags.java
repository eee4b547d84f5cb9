/*
 * A single mutable static switch that stays off until some caller sets it.
 */
package unnamed;

public final class FeatureFlags {
    public static boolean featureEnabled = false;
}
