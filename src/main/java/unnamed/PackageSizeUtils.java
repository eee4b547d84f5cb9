/*
 * Measures only the base package file named by sourceDir; any failure, such as an unknown package
 * name, yields 0.
 */
package unnamed;

import android.content.Context;

import java.io.File;

/** The size of an installed app's package file; 0 when unknown. */
public final class PackageSizeUtils {
    public static long getDiskUsedSize(Context context, String packageName) {
        try {
            return new File(context.getPackageManager().getApplicationInfo(packageName, 0).sourceDir).length();
        } catch (Exception e) {
            return 0;
        }
    }
}
