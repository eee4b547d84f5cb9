/*
 * Keys are plain concatenation, e.g. placement p7 and index 2 give n.ad.p7.2.
 */
package unnamed;

/** Remote-config key of one setting (by index) of an ad placement. */
public final class StringKeyHelper {
    public static String getKey(String placementId, int index) {
        return "n.ad." + placementId + "." + index;
    }
}
