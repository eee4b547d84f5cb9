/*
 * Singleton view of the "fb_gl_fm.prop" property store that yields a validated window request
 * chance and, on reset, pushes that value into FileMonitorService.displayMode.
 */
package unnamed;

import android.content.Context;

import com.belvoto.filemanager.filemonitor.FileMonitorService;

public class FbFileMonitorConfig extends PropFileStore {
    private static FbFileMonitorConfig instance;

    private FbFileMonitorConfig(Context context) {
        super(context, "fb_gl_fm.prop");
    }

    public static FbFileMonitorConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (FbFileMonitorConfig.class) {
                if (instance == null) {
                    instance = new FbFileMonitorConfig(context);
                }
            }
        }
        return instance;
    }

    public static void reset(Context context) {
        synchronized (FbFileMonitorConfig.class) {
            // Replaces the singleton first so the getInstance call below reads the freshly built
            // store rather than the old one.
            instance = new FbFileMonitorConfig(context);
            FileMonitorService.displayMode = getInstance(context).getWindowRequestChance();
        }
    }

    public final int getWindowRequestChance() {
        // Only 1 and 2 pass. A missing key gives the -1 default, and that or any other value, such
        // as 3, falls back to 1.
        int defaultValue = getInt("window.request.chance", -1);
        return (defaultValue == 1 || defaultValue == 2) ? defaultValue : 1;
    }
}
