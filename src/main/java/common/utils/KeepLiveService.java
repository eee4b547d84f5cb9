/*
 * A started service that does no work and allows no binding; it exists to stay running.
 */
package common.utils;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** A background service that asks to be restarted when the system stops it. */
public class KeepLiveService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after killing it.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
