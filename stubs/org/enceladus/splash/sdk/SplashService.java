// Stand-in for the splash-ad SDK's service: no splash ads, it does nothing.
package org.enceladus.splash.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class SplashService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
