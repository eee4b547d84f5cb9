/*
 * Asks the package manager once for all installed applications. Each package that is kept becomes
 * an ArchiveItem built from its package name, with packageName set to the same value.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.util.ArrayList;
import java.util.List;

/** The apps the user installed (not system apps), by package name. */
public final class InstalledAppLoader {
    public static List<ArchiveItem> loadInstalledApps(Context context) {
        List<ArchiveItem> apps = new ArrayList<>();
        for (ApplicationInfo info : context.getPackageManager().getInstalledApplications(0)) {
            // Keeps a package only when its FLAG_SYSTEM bit is clear and it is not the calling
            // app's own package.
            if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0 && !info.packageName.equals(context.getPackageName())) {
                ArchiveItem item = new ArchiveItem(info.packageName);
                item.packageName = info.packageName;
                apps.add(item);
            }
        }
        return apps;
    }
}
