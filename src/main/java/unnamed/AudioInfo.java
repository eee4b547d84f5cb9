/*
 * Plain mutable holder with no constructor logic; each field is set directly and may stay null.
 */
package unnamed;

import android.graphics.Bitmap;
import android.net.Uri;

/** One track as the player screen and its notification show it: uri, title, singer, cover. */
public final class AudioInfo {
    public Uri uri;
    public String name;
    public String singer;
    public Bitmap cover;
}
