/*
 * Adds only a public sortKey string to everything FileItem2 carries.
 */
package unnamed;

/** An image of the media store. */
public class ImageItem extends FileItem2 {
    public String sortKey;
}
