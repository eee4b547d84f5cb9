/*
 * Names of the features that FeatureSwitches stores a state for.
 */
package unnamed;

/** Features switched by the xal config. */
public enum FeatureFlag {
    ENABLE_ALEX, ENABLE_NEW_INSTALL_STRATEGY
}
