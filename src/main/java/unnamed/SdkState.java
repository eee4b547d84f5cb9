package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Which SDK parts run in this process, and the screen receiver that feeds ScreenStateHelper. */
public final class SdkState {
    public static SdkState instance;
    public static Context appContext;
    public String processName;
    public boolean mainProcess;
    public boolean receiversEnabled;
    public boolean screenReceiverEnabled;
    public boolean adEnabled;
    public boolean screenStateEnabled;
    public boolean lockScreenEnabled;
    public boolean clearanceEnabled;
    public boolean notifyAdsEnabled;
    public boolean notifyCleanAdsEnabled;
    public boolean callShowEnabled;
    public final BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ScreenStateHelper.onScreen(context, Intent.ACTION_SCREEN_ON.equals(intent.getAction()));
        }
    };

    public static synchronized SdkState getInstance(Context context) {
        if (instance == null) {
            instance = new SdkState();
            appContext = context.getApplicationContext();
        }
        return instance;
    }

    public static boolean isReady() {
        return instance != null && appContext != null;
    }

    public static Context getAppContext() {
        return appContext;
    }
}
