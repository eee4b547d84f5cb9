/*
 * Adds a display line and the media store add date to FileItem2.
 */
package unnamed;

/** A video of the media store; content is its second line (duration or size). */
public class VideoItem extends FileItem2 {
    public String content;
    public long dateAdded;
}
