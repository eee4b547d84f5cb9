/*
 * Sorts a media file into video, audio, image or unsupported. It works either from a MIME type's
 * prefix or from a lower-cased extension looked up in three fixed lists.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/** Tells video, audio and image files apart by MIME type or by file extension. */
public final class FileTypeUtils {
    public enum FileType { VIDEO, AUDIO, IMAGE, NONSUPPORT }

    private static final List<String> VIDEO = Arrays.asList("mp4", "3gp", "3gpp", "mkv", "webm", "avi", "mov", "m4v", "flv", "wmv", "ts", "mpg", "mpeg");
    private static final List<String> AUDIO = Arrays.asList("mp3", "wav", "ogg", "oga", "m4a", "aac", "flac", "amr", "mid", "midi", "wma", "opus");
    private static final List<String> IMAGE = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp");

    public static FileType getTypeByMime(String mime) {
        // A null MIME type gives NONSUPPORT instead of failing.
        if (mime == null) {
            return FileType.NONSUPPORT;
        }
        // The prefix match is case-sensitive: "video/mp4" is VIDEO, while "Video/mp4" falls
        // through to NONSUPPORT.
        if (mime.startsWith("video/")) {
            return FileType.VIDEO;
        }
        if (mime.startsWith("audio/")) {
            return FileType.AUDIO;
        }
        return mime.startsWith("image/") ? FileType.IMAGE : FileType.NONSUPPORT;
    }

    /** Lower-case extension of the last path segment, or null when it has none. */
    public static String getExtension(String path) {
        int dot = path.lastIndexOf('.');
        // The dot must come after the last slash. So "/a.b/c" (dot at 2, slash at 4) gives null,
        // "/x/Song.MP3" gives "mp3", and "name." gives an empty string.
        return dot > path.lastIndexOf('/') ? path.substring(dot + 1).toLowerCase(Locale.US) : null;
    }

    public static FileType getTypeByExtension(String ext) {
        // Lower-cased again so callers can pass raw extensions; ext must not be null.
        ext = ext.toLowerCase(Locale.US);
        if (VIDEO.contains(ext)) {
            return FileType.VIDEO;
        }
        if (AUDIO.contains(ext)) {
            return FileType.AUDIO;
        }
        return IMAGE.contains(ext) ? FileType.IMAGE : FileType.NONSUPPORT;
    }
}
