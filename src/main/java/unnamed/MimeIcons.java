/*
 * Maps MIME types to drawable icon resources and answers category questions about a path. The
 * static block fills MIME_TYPE_ICONS through register when the class loads. Every query first
 * turns the path into a MIME type with MimeTypeUtils.getMimeType, then looks that type up in the
 * table. A category is defined by which icon a type maps to, so moving a type to another icon
 * group also changes which is-method accepts it. Types not in the table fall back to
 * ICON_OTHER_FILE and count as unknown.
 */
package unnamed;

import android.text.TextUtils;

import com.filemanager.filecommon.R;

import java.util.HashMap;

public final class MimeIcons {

    /**
     * Drawable ids that serve both as the icons returned and as the category tags stored in the
     * lookup table.
     */
    public final static int ICON_OTHER_FILE = R.drawable.icon_filemanager_other_file;
    public final static int ICON_APK = R.drawable.icon_filemanager_apk;
    public final static int ICON_MUSIC = R.drawable.icon_item_music;
    public final static int ICON_MOVIE = R.drawable.icon_movie_list_item_default;
    public final static int ICON_CONTACT = R.drawable.icon_category_contact;
    public final static int ICON_IMAGE = R.drawable.icon_filemanager_image;
    public final static int ICON_PDF = R.drawable.icon_filemanager_pdf;
    public final static int ICON_CERTIFICATE = R.drawable.icon_filemanager_certification;
    public final static int ICON_FONT = R.drawable.icon_filemanager_font;
    public final static int ICON_CALENDAR = R.drawable.icon_filemanager_calendar;
    public final static int ICON_ZIP = R.drawable.icon_resource_zip;
    public final static int ICON_CODE = R.drawable.icon_filemanager_code;
    public final static int ICON_WORD = R.drawable.icon_filemanager_word;
    public final static int ICON_DOC = R.drawable.icon_resource_doc;
    public final static int ICON_EXCEL = R.drawable.icon_filemanager_excel;
    public final static int ICON_POWERPOINT = R.drawable.icon_filemanager_powerpoint;

    /**
     * Mapping from MIME-types to icons, populated in the static initializer.
     */
    private static HashMap<String, Integer> MIME_TYPE_ICONS = new HashMap<>();

    /**
     * Rejects a second registration of the same type with a RuntimeException. Since register runs
     * in the static initializer, a duplicate makes the class fail to initialize, so each type
     * string may appear only once below.
     */
    private static void register(String mimeType, int resid) {
        if (MIME_TYPE_ICONS.put(mimeType, resid) != null) {
            throw new RuntimeException(mimeType + " already registered!");
        }
    }

    static {
        //APK
        register("application/vnd.android.package-archive", ICON_APK);

        //Music
        register("application/ogg", ICON_MUSIC);
        register("audio/x-flac", ICON_MUSIC);
        register("audio/flac", ICON_MUSIC);
        register("audio/mpeg", ICON_MUSIC);
        register("audio/x-ms-wma", ICON_MUSIC);
        register("audio/midi", ICON_MUSIC);
        register("audio/mp4a-latm", ICON_MUSIC);
        register("audio/x-rmf", ICON_MUSIC);
        register("audio/x-wav", ICON_MUSIC);

        //Certificate
        register("application/pgp-keys", ICON_CERTIFICATE);
        register("application/pgp-signature", ICON_CERTIFICATE);
        register("application/x-pkcs12", ICON_CERTIFICATE);
        register("application/x-pkcs7-certreqresp", ICON_CERTIFICATE);
        register("application/x-pkcs7-crl", ICON_CERTIFICATE);
        register("application/x-x509-ca-cert", ICON_CERTIFICATE);
        register("application/x-x509-user-cert", ICON_CERTIFICATE);
        register("application/x-pkcs7-certificates", ICON_CERTIFICATE);
        register("application/x-pkcs7-mime", ICON_CERTIFICATE);
        register("application/x-pkcs7-signature", ICON_CERTIFICATE);
        register("application/pkcs-crl", ICON_CERTIFICATE);
        register("application/pkix-crl", ICON_CERTIFICATE);

        //Code
        register("application/java", ICON_CODE);
        register("application/rdf+xml", ICON_CODE);
        register("application/rss+xml", ICON_CODE);
        register("application/xhtml+xml", ICON_CODE);
        register("text/css", ICON_CODE);
        register("text/html", ICON_CODE);
        register("text/x-c++hdr", ICON_CODE);
        register("text/x-c++src", ICON_CODE);
        register("text/x-chdr", ICON_CODE);
        register("text/x-csrc", ICON_CODE);
        register("text/x-dsrc", ICON_CODE);
        register("text/x-csh", ICON_CODE);
        register("text/x-haskell", ICON_CODE);
        register("text/x-java", ICON_CODE);
        register("text/x-literate-haskell", ICON_CODE);
        register("text/x-pascal", ICON_CODE);
        register("text/x-tcl", ICON_CODE);
        register("text/x-tex", ICON_CODE);
        register("application/atom+xml", ICON_CODE);
        register("application/ecmascript", ICON_CODE);
        register("application/json", ICON_CODE);
        register("application/jsonp", ICON_CODE);
        register("application/javascript", ICON_CODE);
        register("application/xml", ICON_CODE);
        register("text/javascript", ICON_CODE);
        register("application/x-javascript", ICON_CODE);

        //ZIP
        register("application/mac-binhex40", ICON_ZIP);
        register("application/rar", ICON_ZIP);
        register("application/zip", ICON_ZIP);
        register("application/java-archive", ICON_ZIP);
        register("application/x-apple-diskimage", ICON_ZIP);
        register("application/x-debian-package", ICON_ZIP);
        register("application/x-gtar", ICON_ZIP);
        register("application/x-iso9660-image", ICON_ZIP);
        register("application/x-lha", ICON_ZIP);
        register("application/x-lzh", ICON_ZIP);
        register("application/x-lzx", ICON_ZIP);
        register("application/x-stuffit", ICON_ZIP);
        register("application/x-tar", ICON_ZIP);
        register("application/x-webarchive", ICON_ZIP);
        register("application/x-webarchive-xml", ICON_ZIP);
        register("application/gzip", ICON_ZIP);
        register("application/x-7z-compressed", ICON_ZIP);
        register("application/x-deb", ICON_ZIP);
        register("application/x-rar-compressed", ICON_ZIP);

        //Contact
        register("text/x-vcard", ICON_CONTACT);
        register("text/vcard", ICON_CONTACT);

        //Calendar
        register("text/calendar", ICON_CALENDAR);
        register("text/x-vcalendar", ICON_CALENDAR);

        //Font
        register("application/x-font", ICON_FONT);
        register("application/font-woff", ICON_FONT);
        register("application/x-font-woff", ICON_FONT);
        register("application/x-font-otf", ICON_FONT);
        register("application/x-font-linux-psf", ICON_FONT);
        register("application/x-font-ttf", ICON_FONT);
        // application/octet-stream is filed under the font icon, so any file whose type resolves
        // to it gets ICON_FONT and is not counted as unknown by isUnknownType.
        register("application/octet-stream", ICON_FONT);
        register("application/vnd.ms-fontobject", ICON_FONT);

        //Image
        register("application/vnd.oasis.opendocument.graphics", ICON_IMAGE);
        // These drawing and office graphics formats count as images here, so isImage accepts them
        // even though their top-level type is application.
        register("application/vnd.oasis.opendocument.graphics-template", ICON_IMAGE);
        register("application/vnd.oasis.opendocument.image", ICON_IMAGE);
        register("application/vnd.stardivision.draw", ICON_IMAGE);
        register("application/vnd.sun.xml.draw", ICON_IMAGE);
        register("application/vnd.sun.xml.draw.template", ICON_IMAGE);
        register("image/jpeg", ICON_IMAGE);
        register("image/png", ICON_IMAGE);
        register("image/gif", ICON_IMAGE);
        register("image/x-ms-bmp", ICON_IMAGE);
        register("image/vnd.wap.wbmp", ICON_IMAGE);

        //PDF
        register("application/pdf", ICON_PDF);

        //PowerPoint
        register("application/vnd.ms-powerpoint", ICON_POWERPOINT);
        register("application/mspowerpoint", ICON_POWERPOINT);
        register("application/x-ppt", ICON_POWERPOINT);
        register("application/vnd.openxmlformats-officedocument.presentationml.presentation", ICON_POWERPOINT);
        register("application/vnd.openxmlformats-officedocument.presentationml.template", ICON_POWERPOINT);

        //Excel
        register("application/msexcel", ICON_EXCEL);
        register("application/vnd.ms-excel", ICON_EXCEL);
        register("application/x-xlw", ICON_EXCEL);
        register("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", ICON_EXCEL);

        //Word
        register("application/msword", ICON_WORD);
        register("application/vnd.openxmlformats-officedocument.wordprocessingml.document", ICON_WORD);
        register("application/vnd.openxmlformats-officedocument.wordprocessingml.template", ICON_WORD);

        //Doc
        register("text/plain", ICON_DOC);
        register("text/xml", ICON_DOC);
        register("text/vnd.rn-realtext", ICON_DOC);
        // image/vnd.rn-realflash sits in the document group, so isImage returns false for it even
        // though its top-level type is image.
        register("image/vnd.rn-realflash", ICON_DOC);
        register("application/x-rtf", ICON_DOC);
        register("application/rtf", ICON_DOC);
        register("text/rtf", ICON_DOC);
        register("application/umd", ICON_DOC);
        register("application/mshelp", ICON_DOC);
        register("application/x-mobipocket-ebook", ICON_DOC);
        register("application/epub+zip", ICON_DOC);
        register("chemical/x-pdb", ICON_DOC);

        //Movie
        register("application/x-quicktimeplayer", ICON_MOVIE);
        // Flash and RealMedia are filed as movies, so isVideo accepts them through the table even
        // though their top-level type is application.
        register("application/x-shockwave-flash", ICON_MOVIE);
        register("application/vnd.rn-realmedia", ICON_MOVIE);
        register("video/mp4", ICON_MOVIE);
        register("video/3gpp", ICON_MOVIE);
        register("video/3gpp2", ICON_MOVIE);
        register("video/x-msvideo", ICON_MOVIE);
        register("video/x-ms-wmv", ICON_MOVIE);
    }

    /**
     * Accepts a type in two ways. The first is any type whose part before the slash is video, such
     * as video/webm even though it is not registered. The second is any registered type mapped to
     * ICON_MOVIE, such as application/x-shockwave-flash. A null or empty type fails both checks.
     */
    public static boolean isVideo(String file) {
        String mimeType = MimeTypeUtils.getMimeType(file);
        if (!TextUtils.isEmpty(mimeType) && mimeType.contains("/")) {
            String type = mimeType.split("/")[0];
            if (TextUtils.equals("video", type)) {
                return true;
            }
        }
        Integer idType = MIME_TYPE_ICONS.get(mimeType);
        return idType != null && idType == ICON_MOVIE;
    }

    /**
     * Uses the same two-way test as isVideo. audio/ogg passes on its top-level type alone, and
     * application/ogg passes because it is registered with ICON_MUSIC.
     */
    public static boolean isAudio(String file) {
        String mimeType = MimeTypeUtils.getMimeType(file);
        if (!TextUtils.isEmpty(mimeType) && mimeType.contains("/")) {
            String type = mimeType.split("/")[0];
            if (TextUtils.equals("audio", type)) {
                return true;
            }
        }
        Integer idType = MIME_TYPE_ICONS.get(mimeType);
        return idType != null && idType == ICON_MUSIC;
    }

    /**
     * An empty path returns false before any MIME lookup. Otherwise the checks run in order:
     * audio, then table-only image, then video.
     */
    public static boolean isMedia(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return isAudio(path) || isImage(path) || isVideo(path);
    }

    /**
     * This check and the category checks after it use only the table. The type must be registered
     * under exactly this icon, and a null or unregistered type gives false.
     */
    public static boolean isApk(String path) {
        String mimeType = MimeTypeUtils.getMimeType(path);
        Integer idType = MIME_TYPE_ICONS.get(mimeType);
        return idType != null && idType == ICON_APK;
    }

    public static boolean isZip(String path) {
        String mimeType = MimeTypeUtils.getMimeType(path);
        Integer idType = MIME_TYPE_ICONS.get(mimeType);
        return idType != null && idType == ICON_ZIP;
    }

    /**
     * An image type missing from the table, such as image/webp, is not reported here, even though
     * its top-level type is image.
     */
    public static boolean isImage(String path) {
        String mimeType = MimeTypeUtils.getMimeType(path);
        Integer idType = MIME_TYPE_ICONS.get(mimeType);
        return idType != null && idType == ICON_IMAGE;
    }

    public static boolean isCode(String path) {
        String mimeType = MimeTypeUtils.getMimeType(path);
        Integer idType = MIME_TYPE_ICONS.get(mimeType);
        return idType != null && idType == ICON_CODE;
    }

    public static boolean isWord(String path) {
        String mimeType = MimeTypeUtils.getMimeType(path);
        Integer idType = MIME_TYPE_ICONS.get(mimeType);
        return idType != null && idType == ICON_WORD;
    }

    public static boolean isExcel(String path) {
        String mimeType = MimeTypeUtils.getMimeType(path);
        Integer idType = MIME_TYPE_ICONS.get(mimeType);
        return idType != null && idType == ICON_EXCEL;
    }

    public static boolean isPowerPoint(String path) {
        String mimeType = MimeTypeUtils.getMimeType(path);
        Integer idType = MIME_TYPE_ICONS.get(mimeType);
        return idType != null && idType == ICON_POWERPOINT;
    }

    public static boolean isDoc(String path) {
        String mimeType = MimeTypeUtils.getMimeType(path);
        Integer idType = MIME_TYPE_ICONS.get(mimeType);
        return idType != null && idType == ICON_DOC;
    }

    public static boolean isPdf(String path) {
        String mimeType = MimeTypeUtils.getMimeType(path);
        Integer idType = MIME_TYPE_ICONS.get(mimeType);
        return idType != null && idType == ICON_PDF;
    }

    /**
     * Paths ending in .log or .prop are rejected before any lookup, and path must be non-null
     * because endsWith is called on it directly. The type is then tested as a substring of the
     * comma-joined list. An exact entry such as text/plain passes, and so does a fragment of an
     * entry, such as application/epub.
     */
    public static boolean isPlainText(String path) {

        if (path.endsWith(".log") || path.endsWith(".prop")) {
            return false;
        }

        String type = MimeTypeUtils.getMimeType(path);

        if (TextUtils.isEmpty(type)) {
            return false;
        }

        return ("text/plain,application/umd,application/mshelp," +
                "application/x-mobipocket-ebook,application/epub+zip").contains(type);
    }

    /**
     * An empty type, or one missing from the table, counts as unknown; LocalFile.initMetadata
     * gives such files icon category 3.
     */
    public static boolean isUnknownType(String path) {
        String mimeType = MimeTypeUtils.getMimeType(path);
        if (TextUtils.isEmpty(mimeType)) {
            return true;
        }
        return MIME_TYPE_ICONS.get(mimeType) == null;
    }

    /**
     * Falls back to ICON_OTHER_FILE for an empty path, an empty MIME type or an unregistered one,
     * so every call returns a drawable id.
     */
    public static int getIconFor(String path) {
        if (TextUtils.isEmpty(path)) {
            return ICON_OTHER_FILE;
        }
        String mimeType = MimeTypeUtils.getMimeType(path);
        if (TextUtils.isEmpty(mimeType)) {
            return ICON_OTHER_FILE;
        }
        Integer resId = MIME_TYPE_ICONS.get(mimeType);
        if (resId == null) {
            return ICON_OTHER_FILE;
        }
        return resId;
    }

}
