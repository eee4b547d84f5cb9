/*
 * Each call reads StatFs on the primary external storage anew; sizes are in bytes, and any failure
 * gives 0.
 */
package unnamed;

import android.os.Environment;
import android.os.StatFs;

/** Size and used space of the primary storage. */
public final class DiskUsage {
    private static StatFs stat() {
        return new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
    }

    public static long getTotalSize() {
        try {
            StatFs s = stat();
            return s.getBlockCountLong() * s.getBlockSizeLong();
        } catch (Exception e) {
            return 0;
        }
    }

    public static long getUsedSize() {
        try {
            StatFs s = stat();
            // E.g. 1,000,000 blocks with 250,000 available at 4096 bytes gives 3,072,000,000 used;
            // long math keeps it from overflowing.
            return (s.getBlockCountLong() - s.getAvailableBlocksLong()) * s.getBlockSizeLong();
        } catch (Exception e) {
            return 0;
        }
    }

    /** used / total, 0 when the total is unknown. */
    public static float getUsageRatio(long used, long total) {
        // So a failed getTotalSize gives 0, not Infinity or NaN.
        return total <= 0 ? 0 : (float) used / total;
    }
}
