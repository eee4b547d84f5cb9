/*
 * Reads a "version" number from a bundled asset or from a file in app storage, and opens whichever
 * copy wins. readVersion is the single parser both lookups use. openStream compares the two
 * versions. copyFile writes a file to a new place and creates its folder first.
 */
package unnamed;

import android.content.Context;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.util.Properties;

/**
 * Config files come bundled in the assets and may be replaced by a downloaded copy in the app's
 * files. Each carries a "version" (a JSON field or a property); the newer copy is the one read.
 */
public final class FileVersionUtil {
    /** The version of a bundled asset; -1 when there is no such asset. */
    public static int getAssetVersion(Context context, String name) {
        try {
            // A missing asset makes open throw an IOException, which gives -1.
            return readVersion(context.getAssets().open(name));
        } catch (IOException e) {
            return -1;
        }
    }

    /** The version of a file; a missing file gives 0 with orZero, else -1. */
    public static int getFileVersion(String path, boolean orZero) {
        try {
            return readVersion(new FileInputStream(path));
        } catch (IOException e) {
            // Only an IOException from opening or reading ends up here. Bad content is handled
            // inside readVersion and gives 0.
            return orZero ? 0 : -1;
        }
    }

    private static int readVersion(InputStream in) throws IOException {
        // A read failure here goes up to the caller's catch, because it happens before the parse
        // try.
        String text = FileInfoUtils.readToString(in).trim();
        try {
            // Text that starts with a brace is parsed as JSON; optInt gives 0 when "version" is
            // missing or is not a number.
            if (text.startsWith("{")) {
                return new JSONObject(text).optInt("version");
            }
            Properties p = new Properties();
            // Any other text is read as key=value properties; for example "version = 7" gives 7
            // after trimming.
            p.load(new StringReader(text));
            return Integer.parseInt(p.getProperty("version", "0").trim());
        } catch (Exception e) {
            // Any parse failure, such as "version=abc", gives 0. So a copy that can be read but is
            // broken still counts as version 0.
            return 0;
        }
    }

    public static InputStream openAsset(Context context, String name) throws IOException {
        return context.getAssets().open(name);
    }

    /** The downloaded copy when it is at least as new as the asset, else the asset. */
    public static InputStream openStream(Context context, String name) throws IOException {
        File file = context.getFileStreamPath(name);
        // Ties go to the downloaded copy. A file at 3 against an asset at 2 takes the file. No
        // file (-1) against an asset at 2 takes the asset. With neither present, -1 >= -1 picks
        // the file, and opening it throws.
        if (getFileVersion(file.getAbsolutePath(), false) >= getAssetVersion(context, name)) {
            return new FileInputStream(file);
        }
        return openAsset(context, name);
    }

    public static File resolveFile(String dir, String name) {
        return new File(dir, name);
    }

    /** Copies from to to, making to's folder; false when the copy failed. */
    public static boolean copyFile(File from, File to) {
        // The target's folder is made first; mkdirs returning false for a folder that already
        // exists is ignored.
        to.getParentFile().mkdirs();
        try {
            InputStream in = new FileInputStream(from);
            OutputStream out = new FileOutputStream(to);
            try {
                byte[] buf = new byte[8192];
                // Copies in 8 KiB chunks until read returns -1 or 0.
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            } finally {
                in.close();
                out.close();
            }
            return true;
        } catch (IOException e) {
            // Any IOException from opening, reading or writing gives false.
            return false;
        }
    }
}
