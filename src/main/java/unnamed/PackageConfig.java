/*
 * Holds the smart locker's package set as a process-wide singleton: parse turns the list's text
 * into trimmed names, and apply swaps them into packages under the instance lock. The singleton
 * keeps the context of its first caller.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Packages the smart locker knows, one name a line in s_locker_package.dat. */
public final class PackageConfig {
    public static final boolean DEBUG = false;
    private static PackageConfig instance;
    public final Context context;
    public final Set<String> packages = new HashSet<>();

    private PackageConfig(Context context) {
        this.context = context;
    }

    public static synchronized PackageConfig getInstance(Context context) {
        if (instance == null) {
            instance = new PackageConfig(context);
        }
        return instance;
    }

    public static List<String> parse(InputStream in) throws IOException {
        List<String> list = new ArrayList<>();
        // Reads as UTF-8; closing the reader in finally also closes the caller's stream, even when
        // reading fails.
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                // Surrounding spaces are dropped and lines blank after trimming are skipped, so "
                // a  " becomes "a".
                if (!TextUtils.isEmpty(line.trim())) {
                    list.add(line.trim());
                }
            }
        } finally {
            reader.close();
        }
        return list;
    }

    public synchronized void apply(List<String> list) {
        packages.clear();
        packages.addAll(list);
    }
}
