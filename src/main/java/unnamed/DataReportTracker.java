/*
 * Holds the product id in a static field, null until setProductId runs.
 */
package unnamed;

/** The product id that reports carry. */
public final class DataReportTracker {
    public static String productId;

    public static void setProductId(String id) {
        productId = id;
    }
}
