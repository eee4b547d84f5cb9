/*
 * Loads one .prop file into a Properties table once, at construction, through
 * FileVersionUtil.openStream. Lookups then read only that in-memory table, and typed getters fall
 * back to the caller's default.
 */
package unnamed;

import android.content.Context;

import java.io.InputStream;
import java.util.Properties;

/** Values of a .prop config file (the newer of the bundled and the downloaded copy); a missing value gives the caller's default. */
public class PropFileStore {
    final Properties properties = new Properties();

    public PropFileStore(Context context, String fileName) {
        // Failures from opening, loading or closing are all swallowed here; keys parsed before a
        // failure in load stay in the table.
        try {
            InputStream in = FileVersionUtil.openStream(context, fileName);
            try {
                properties.load(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            // no such file: every value falls back to its default
        }
    }

    public String get(String key, String def) {
        return properties.getProperty(key, def);
    }

    public String get(String key) {
        return get(key, null);
    }

    public int getInt(String key, int def) {
        try {
            // A missing key yields "", which fails to parse, so it takes the same path as a
            // malformed value; spaces are trimmed first, so " 42 " gives 42.
            return Integer.parseInt(properties.getProperty(key, "").trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public long getLong(String key, long def) {
        try {
            // This uses the same rule as getInt over the long range: "abc" or a value too big for
            // a long returns def.
            return Long.parseLong(properties.getProperty(key, "").trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
