/*
 * Records, in one process-wide instance, which SDK parts are switched on, and holds the screen
 * receiver. Every broadcast the receiver gets goes to ScreenStateHelper as on or off. A screen-on
 * may then start the ad notification through AdNotifyManager, using the listener from SdkCallbacks
 * and the interval from NotifyAdConfig. getInstance must run before isReady can be true, since it
 * sets both the instance and the application context, and it sets that context only on the first
 * call.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Which SDK parts run in this process, and the screen receiver that feeds ScreenStateHelper and
 * starts the ad notification.
 */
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
            // Any action other than screen-on counts as off, so screen-off and every other
            // broadcast reach the helper as 0.
            boolean on = Intent.ACTION_SCREEN_ON.equals(intent.getAction());
            ScreenStateHelper.onScreen(context, on);
            // With the ad part on and the notify ads flag set, each screen-on asks for the ad
            // notification; AdNotifyManager applies its interval and lock.
            NotifyAdConfig config = NotifyAdConfig.getInstance(context);
            // The stored flag wins; NotifyAdConfig.isEnabled() only supplies the default when the
            // flag is missing.
            if (on && adEnabled && context.getSharedPreferences("n_a_s_f", 0).getBoolean("n_d_e", config.isEnabled())) {
                AdNotifyManager manager = AdNotifyManager.getInstance(context);
                manager.listener = SdkCallbacks.getInstance().adListener;
                // Minutes become milliseconds in long arithmetic; for example, 30 minutes gives
                // 1,800,000 ms.
                manager.waitTime = config.getIntervalMinutes() * 60000L;
                if (!manager.active) {
                    manager.handler.sendEmptyMessage(6);
                }
            }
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
