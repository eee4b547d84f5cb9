/*
 * Holds one mutable, process-wide default limit that starts at 51.
 */
package unnamed;

public final class DefaultLimits {
    public static int defaultLimit = 51;
}
