/*
 * Each Rule pairs a junk type with folder names and file extensions. getRules lists the rules in
 * priority order. rel produces the lower-cased path relative to the scan root that matches
 * expects.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** How files are told to be junk: by a folder on their path, their extension, or an empty folder. */
public final class ScanRules {
    public static final class Rule {
        public final int type;
        final String[] dirs, exts;

        Rule(int type, String[] dirs, String[] exts) {
            this.type = type;
            this.dirs = dirs;
            this.exts = exts;
        }

        /** relPath is the path below the scan root, lower case, starting with "/". */
        public boolean matches(File file, String relPath) {
            // A directory never matches by name or extension: only the empty-folder rule claims
            // one, and only when it lists zero children, while an unreadable folder returns null
            // and is not claimed.
            if (file.isDirectory()) {
                String[] children = file.list();
                return type == RubbishTypes.EMPTY_FOLDER && children != null && children.length == 0;
            }
            for (String d : dirs) {
                // Wrapping the name in slashes matches whole folder segments above the file:
                // "/app/cache/a.dat" matches "cache", but "/mycache/a" does not.
                if (relPath.contains("/" + d + "/")) return true;
            }
            for (String e : exts) {
                // Because relPath is already lower case, "/Crash.LOG" matches the "log" extension.
                if (relPath.endsWith("." + e)) return true;
            }
            return false;
        }
    }

    /** In the order they are tried: thumbnails before caches, since thumbnail folders are caches too. */
    public static List<Rule> getRules(Context context) {
        List<Rule> rules = new ArrayList<>();
        String[] none = {};
        rules.add(new Rule(RubbishTypes.THUMBNAIL, new String[]{".thumbnails", "thumbnails", ".thumb"}, none));
        rules.add(new Rule(RubbishTypes.CACHE, new String[]{"cache", ".cache", "caches"}, none));
        rules.add(new Rule(RubbishTypes.TEMP, new String[]{"tmp", "temp", ".tmp"}, new String[]{"tmp", "temp"}));
        rules.add(new Rule(RubbishTypes.LOG, new String[]{"log", "logs", ".log"}, new String[]{"log"}));
        rules.add(new Rule(RubbishTypes.APK, none, new String[]{"apk"}));
        rules.add(new Rule(RubbishTypes.EMPTY_FOLDER, none, none));
        return rules;
    }

    static String rel(String root, File file) {
        // Strips the root prefix: root "/sdcard" and file "/sdcard/Tmp/x" give "/tmp/x".
        return file.getAbsolutePath().substring(root.length()).toLowerCase(Locale.US);
    }
}
