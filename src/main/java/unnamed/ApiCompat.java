/*
 * Reports whether the device runs Android KitKat (API level 19) or newer.
 */
package unnamed;

import android.os.Build;

public final class ApiCompat {
    public static boolean isKitKatOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }
}
