/*
 * A plain record with three public fields; id is a Long, so it can be null.
 */
package unnamed;

/** A folder (MD5 of its path below the storage root) and the app it belongs to, as stored. */
public final class FolderCornerIconEntry {
    public Long id;
    public String pathMd5;
    public String encodedPackageName;
}
