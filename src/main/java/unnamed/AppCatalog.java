/*
 * Singleton holding, per device id, the App lists that peers sent, plus static helpers that read
 * this phone's installed apps and APK files. Lookups and stores lock the instance. Stored lists
 * are the ones passed to put, not copies, so callers share them.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** The app lists peers sent, by device id, and this phone's own installed apps. */
public final class AppCatalog {
    public static final class App implements Serializable {
        public String packageName, name;
        public long size;

        @Override
        public String toString() {
            return name;
        }
    }

    private static final AppCatalog instance = new AppCatalog();
    private final HashMap<String, List<App>> apps = new HashMap<>();

    public static AppCatalog getInstance() {
        return instance;
    }

    public synchronized List<App> getApps(String deviceId) {
        List<App> list = apps.get(deviceId);
        // An unknown device gets a new empty list that is not stored, so adding to it does not
        // register the device.
        return list != null ? list : new ArrayList<App>();
    }

    synchronized void put(String deviceId, List<App> list) {
        apps.put(deviceId, list);
    }

    /** Apps the user installed (system apps left out). */
    static ArrayList<App> installed(Context context) {
        PackageManager pm = context.getPackageManager();
        ArrayList<App> list = new ArrayList<>();
        for (ApplicationInfo info : pm.getInstalledApplications(0)) {
            // Keeps non-system apps with a known APK path. size is that APK's length, and
            // File.length gives 0 if the file can't be read.
            if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0 && info.sourceDir != null) {
                App app = new App();
                app.packageName = info.packageName;
                app.name = String.valueOf(pm.getApplicationLabel(info));
                app.size = new File(info.sourceDir).length();
                list.add(app);
            }
        }
        return list;
    }

    static File apkOf(Context context, String packageName) {
        try {
            // Returns the package's APK file, or null when the package isn't installed or the
            // lookup throws.
            return new File(context.getPackageManager().getApplicationInfo(packageName, 0).sourceDir);
        } catch (Exception e) {
            return null;
        }
    }
}
