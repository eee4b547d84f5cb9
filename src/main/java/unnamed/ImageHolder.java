/*
 * A plain mutable holder with a single public string field, null until set.
 */
package unnamed;

/** An ad image reference: the address it is loaded from. */
public final class ImageHolder {
    public String url;
}
