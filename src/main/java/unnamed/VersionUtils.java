/*
 * Checks for Android Lollipop (API 21) or newer, and whether a version code exceeds 121.
 */
package unnamed;

import android.os.Build;

public final class VersionUtils {


    public static boolean isLollipopOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isGreaterThan121(int versionCode) {
        return versionCode > 121;
    }

}
