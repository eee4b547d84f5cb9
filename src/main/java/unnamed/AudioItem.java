/*
 * Adds artist, album and album id to the media-store file record.
 */
package unnamed;

/** A track of the media store. */
public class AudioItem extends FileItem2 {
    public String artist;
    public String album;
    public long albumId;

    /** Cache key of the album art, shared by the tracks of one album. */
    public String buildAlbumKey(long albumId, String prefix) {
        // Uses only its arguments, not this track's fields: prefix "art_" with album 42 gives
        // "art_42".
        return prefix + albumId;
    }
}
