/*
 * Static helpers reading device facts from the Context: pixel conversion, locale layout direction,
 * screen width class and real size, mobile connectivity, a kept install id, the count of
 * non-system apps, and three common storage folders with a check for which exist.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/** Facts about the device: sizes, layout direction, mobile data, its id, installed apps. */
public final class DeviceUtils {
    public static int dpToPx(Context context, float dp) {
        // Rounds dp times density, e.g. 16 dp at density 2.75 gives 44 px and 10 dp at 1.5 gives
        // 15.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static boolean isRtl() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    /** A small screen, narrower than 360 dp. */
    public static boolean isCompact() {
        // Reads Globals.appContext, so no Context argument is needed; smallestScreenWidthDp does
        // not change with rotation.
        return Globals.appContext.getResources().getConfiguration().smallestScreenWidthDp < 360;
    }

    public static void getScreenSize(Context context, Point size) {
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealSize(size);
    }

    public static boolean isMobileDataEnabled(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // This checks that a mobile network is connected, not the data setting; with no mobile
        // network at all getNetworkInfo returns null and this returns false.
        return mobile != null && mobile.isConnected();
    }

    /** A random id made on first use and kept, so this install is told apart from its peers. */
    public static String getDeviceId(Context context) {
        String id = PrefsUtil.getString(context, "device_id", null);
        if (id == null) {
            // A UUID has 36 characters with four hyphens, so the stored id is 32 hex digits.
            id = UUID.randomUUID().toString().replace("-", "");
            PrefsUtil.putString(context, "device_id", id);
        }
        return id;
    }

    /** Installed apps that are not part of the system. */
    public static int countApks(Context context) {
        int count = 0;
        for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
            // Updated system apps keep FLAG_SYSTEM, so they are not counted either.
            if (info.applicationInfo != null && (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                count++;
            }
        }
        return count;
    }

    /** The folders new files usually arrive in: camera, screenshots and downloads. */
    public static List<String> getWatchedPaths(Context context) {
        File root = Environment.getExternalStorageDirectory();
        List<String> paths = new ArrayList<String>();
        // Paths are built under the storage root whether or not the folders exist; hasWatchedPath
        // tests that.
        paths.add(new File(root, Environment.DIRECTORY_DCIM + "/Camera").getAbsolutePath());
        paths.add(new File(root, Environment.DIRECTORY_PICTURES + "/Screenshots").getAbsolutePath());
        paths.add(new File(root, Environment.DIRECTORY_DOWNLOADS).getAbsolutePath());
        return paths;
    }

    public static boolean hasWatchedPath(Context context, List<String> paths) {
        // A null or empty list, or one with no existing folder, gives false.
        if (paths != null) {
            for (String path : paths) {
                if (new File(path).isDirectory()) {
                    return true;
                }
            }
        }
        return false;
    }
}
