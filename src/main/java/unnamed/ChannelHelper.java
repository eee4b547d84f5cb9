/*
 * Application.getProcessName needs API level 28 or higher.
 */
package unnamed;

import android.app.Application;

/** Which process this code runs in. */
public final class ChannelHelper {
    public static String getProcessName() {
        return Application.getProcessName();
    }
}
