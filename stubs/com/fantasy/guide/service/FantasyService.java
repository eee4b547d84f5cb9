// Stand-in for the consent SDK's background service: runs and does nothing.
package com.fantasy.guide.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FantasyService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
