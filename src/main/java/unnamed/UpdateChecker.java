/*
 * start only stores the listener on FileDownloadObserver. check creates the shared UpdateManager
 * on first use with the application context, then asks it to check.
 */
package unnamed;

import android.content.Context;

/** Update checks: the update SDK hears of finished cloud downloads, and the about screen asks on demand. */
public final class UpdateChecker {
    public static void start(Context context, FileDownloadObserver.Adapter listener) {
        FileDownloadObserver.listener = listener;
    }

    public static void check(Context context) {
        if (UpdateManager.instance == null) {
            UpdateManager.instance = new UpdateManager(context.getApplicationContext());
        }
        UpdateManager.instance.check();
    }
}
