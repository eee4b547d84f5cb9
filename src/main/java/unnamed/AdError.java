/*
 * Reasons passed to AdLoadListener.onAdFailed when a load ends without an ad.
 */
package unnamed;

/** Why an ad load ended without an ad. */
public enum AdError {
    NETWORK_NO_FILL, LOADER_CANCEL
}
