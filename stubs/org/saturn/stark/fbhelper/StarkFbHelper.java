// Stand-in for the Stark ad SDK's Facebook helper: keeps the protected package list; no ads.
package org.saturn.stark.fbhelper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

public class StarkFbHelper {
    private static StarkFbHelper instance;
    public Context context;
    public List<String> packageList;
    public BroadcastReceiver packageReceiver;

    public static synchronized StarkFbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new StarkFbHelper();
            instance.context = context.getApplicationContext();
        }
        return instance;
    }

    public void checkPackages() {
    }

    public static class FbHelperPackageReceiver extends BroadcastReceiver {
        final StarkFbHelper helper;

        public FbHelperPackageReceiver(StarkFbHelper helper) {
            this.helper = helper;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            helper.checkPackages();
        }
    }
}
