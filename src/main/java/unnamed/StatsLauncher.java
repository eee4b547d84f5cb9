/*
 * Each start call replaces the static module with a new StatsConfig built for that product id.
 */
package unnamed;

/** Starts the stats module for a product. */
public final class StatsLauncher {
    public static StatsModule module;

    public static void start(String productId) {
        module = new StatsConfig(productId);
    }
}
