/*
 * Maps file extensions to MIME types through a table filled once in the static initializer. A
 * lookup takes the lowercased extension of a name or path. It never throws on odd input, and an
 * unknown or missing extension gives null.
 */
package unnamed;

import java.util.HashMap;
import java.util.Locale;

/** MIME type of a file name or path, from its extension. */
public final class MimeTypeUtils {
    private static final HashMap<String, String> TYPES = new HashMap<>();

    static {
        // Entries come in pairs: a MIME type, then a space-separated list of its extensions, so
        // "mp3 m4a" maps both to audio/mpeg. The array length must stay even, or the loop reads
        // past its end.
        String[] table = {
                "application/vnd.android.package-archive", "apk",
                "audio/mpeg", "mp3 m4a", "audio/flac", "flac", "audio/x-ms-wma", "wma", "audio/midi", "mid midi",
                "audio/x-wav", "wav", "application/ogg", "ogg", "audio/aac", "aac", "audio/amr", "amr",
                "video/mp4", "mp4 m4v", "video/3gpp", "3gp", "video/x-msvideo", "avi", "video/x-ms-wmv", "wmv",
                "video/x-matroska", "mkv", "video/x-flv", "flv", "video/quicktime", "mov", "video/webm", "webm",
                "application/vnd.rn-realmedia", "rm rmvb", "application/x-shockwave-flash", "swf",
                "image/jpeg", "jpg jpeg", "image/png", "png", "image/gif", "gif", "image/x-ms-bmp", "bmp",
                "image/webp", "webp", "image/vnd.wap.wbmp", "wbmp",
                "text/plain", "txt log prop", "text/xml", "xml", "text/rtf", "rtf", "application/epub+zip", "epub",
                "application/umd", "umd", "application/x-mobipocket-ebook", "mobi",
                "text/html", "html htm", "text/css", "css", "application/javascript", "js", "application/json", "json",
                "text/x-java", "java", "text/x-csrc", "c", "text/x-chdr", "h", "text/x-c++src", "cpp",
                "application/zip", "zip", "application/rar", "rar", "application/x-7z-compressed", "7z",
                "application/x-tar", "tar", "application/gzip", "gz", "application/java-archive", "jar",
                "application/x-iso9660-image", "iso", "text/x-vcard", "vcf", "text/calendar", "ics",
                "text/x-vcalendar", "vcs", "application/x-font-ttf", "ttf", "application/x-font-otf", "otf",
                "application/font-woff", "woff", "application/pdf", "pdf", "application/x-x509-ca-cert", "crt cer",
                "application/x-pkcs12", "p12 pfx", "application/vnd.ms-powerpoint", "ppt pps",
                "application/vnd.openxmlformats-officedocument.presentationml.presentation", "pptx",
                "application/vnd.ms-excel", "xls", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", "xlsx",
                "application/msword", "doc", "application/vnd.openxmlformats-officedocument.wordprocessingml.document", "docx"};
        // Steps two entries at a time. A later pair that reuses an extension overwrites the
        // earlier mapping, because put replaces.
        for (int i = 0; i < table.length; i += 2) {
            for (String ext : table[i + 1].split(" ")) {
                TYPES.put(ext, table[i]);
            }
        }
    }

    /** Null when the name has no extension or the extension is not known. */
    public static String getMimeType(String name) {
        if (name == null) {
            return null;
        }
        int dot = name.lastIndexOf('.');
        // A dot before the last slash belongs to a folder name. For example, "/a.b/file" gives
        // null rather than a lookup of "b/file".
        if (dot < 0 || dot < name.lastIndexOf('/')) {
            return null;
        }
        // Lowercasing with Locale.US makes "PHOTO.JPG" match "photo.jpg" whatever the device
        // locale. A trailing dot gives an empty extension, which is not in the table, so the
        // result is null.
        return TYPES.get(name.substring(dot + 1).toLowerCase(Locale.US));
    }
}
