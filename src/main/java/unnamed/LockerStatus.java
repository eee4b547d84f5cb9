/*
 * Asks KeyguardManager whether the keyguard is locked, and answers false when that service is
 * unavailable.
 */
package unnamed;

import android.app.KeyguardManager;
import android.content.Context;

/** Lock state of the device. */
public final class LockerStatus {
    public static boolean isScreenLocked(Context context) {
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return km != null && km.isKeyguardLocked();
    }
}
