/*
 * Static holder of the time-limit Config that RubbishScanner reads at the start of each scan; null
 * means no limits.
 */
package unnamed;

import android.content.Context;

/** Holds the time limits of a junk scan. */
public final class ScanTimeouts {
    static Config config;

    public interface Config {
        long getMaxScanMillis();

        long getMinScanMillis();

        boolean isEnabled();
    }

    public static void setConfig(Context context, Config c) {
        config = c;
    }
}
