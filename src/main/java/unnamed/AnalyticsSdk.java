/*
 * init only stores the version, scanner and callback in static fields for the module to read, and
 * does not keep the context. Calling init again replaces all three.
 */
package unnamed;

import android.content.Context;

import com.belvoto.transfer.utils.DiskScanner;

/** The analytics module: its version, file scanner and event callback; it sends nothing away. */
public final class AnalyticsSdk {
    static String version;
    static DiskScanner scanner;
    static AnalyticsCallback callback;

    public static void init(Context context, String ver, DiskScanner diskScanner, AnalyticsCallback cb) {
        version = ver;
        scanner = diskScanner;
        callback = cb;
    }
}
