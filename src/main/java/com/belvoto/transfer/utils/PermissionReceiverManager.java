/*
 * Performs the app's startup wiring for its ad, screen, lock-screen, wifi, login and cleaning
 * modules, entered either by a direct call to init or through the nested receiver once agreement
 * is broadcast. init first does work common to every process: background tasks, the ad
 * configuration stored in SdkHolder, a first-run timestamp, and the callbacks and flags held in
 * the SdkState and SdkCallbacks singletons. The block after that reads those flags and callbacks
 * back to register screen and lock-screen listeners. Everything later runs only in the main
 * process, where services, monitors and delayed tasks are started in a fixed order, many of them
 * wrapped so that a failure is silently skipped.
 */
package com.belvoto.transfer.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.text.TextUtils;

import bolts.Task;

import com.belvoto.transfer.TheApplication;
import com.wonderdev.loxo.R;

import org.neptune.extention.PlanetNeptune;
import org.njord.activity.NjordWeb;
import org.staturn.control_sdk.strategy.WifiControlMonitor;

import unnamed.AppUtils;
import unnamed.FileMonitorServiceManager;
import unnamed.DiskCleanNotifier;
import unnamed.PreloadHelper;
import unnamed.AppInitializer;
import unnamed.DefaultEventListener;
import unnamed.AnalyticsSetupTask;
import unnamed.FbEventSetupTask;
import unnamed.StarkAdInitTask;
import unnamed.AppInitTask;
import unnamed.DiskScanTask;
import unnamed.FbHelperTask;
import unnamed.BackgroundModuleInitTask;
import unnamed.JunkClearInitTask;
import unnamed.LockerActionCallback;
import unnamed.FbNativeAdPreloadTask;
import unnamed.ScreenLockedChecker;
import unnamed.DeviceSupportChecker;
import unnamed.LockerStatusListener;
import unnamed.ScreenStatusReporter;
import unnamed.AdNotifyListenerImpl;
import unnamed.ScreenReceiverRegistrar;
import unnamed.DaemonStartTask;
import unnamed.AdErrorHandler;
import unnamed.ShumengIdProvider;
import unnamed.ChannelHelper;
import unnamed.NotifyHelper;
import unnamed.ScreenStateHelper;
import unnamed.LockScreenHelper;
import unnamed.LoginPageBuilder;
import unnamed.LoginWebClient;
import unnamed.SdkConfig;
import unnamed.DeviceCheck;
import unnamed.StrategyHolder;
import unnamed.PrefHelper;
import unnamed.SdkHolder;
import unnamed.SdkState;
import unnamed.SdkCallbacks;
import unnamed.ServiceManager;
import unnamed.ControlStrategy;
import unnamed.ControlStrategyListener;
import unnamed.UsageRecorder;
import unnamed.WifiStateMonitor;
import unnamed.WifiStateCallback;
import unnamed.UnlockSceneHelper;
import unnamed.UnlockSceneManager;
import unnamed.UnlockSceneListener;

public final class PermissionReceiverManager {

    /**
     * fromStatus only decides whether the current uptime is passed to UsageRecorder at the end;
     * nothing else in init reads it.
     */
    public static void init(Context context, boolean fromStatus) {
        PreloadHelper.init(context);
        // Task.callInBackground starts each task on the bolts background executor without waiting,
        // so these three tasks run alongside the rest of init in no fixed order.
        Task.callInBackground(new FbEventSetupTask());

        Task.callInBackground(new StarkAdInitTask(context));

        Task.callInBackground(new AnalyticsSetupTask(context));

        long nep = PlanetNeptune.a(context);
        // Ads are accepted only when PlanetNeptune.a returns 0 or 12; any other value builds the
        // config with acceptAd false.
        boolean acceptAd = nep == 0 || 12 == nep;
        SdkConfig.Builder builder = new SdkConfig.Builder();
        builder.acceptAd = acceptAd;
        SdkConfig sdkConfig = new SdkConfig(builder, (byte) 0);
        // The config and context are published through static fields of SdkHolder, so they have to
        // be set before any code that reads SdkHolder runs.
        SdkHolder.context = context;
        SdkHolder.config = sdkConfig;

        long installTime = PrefHelper.getLong(context, "pref_newuser_init_time");
        // The first-run time is read through PrefHelper but written directly into
        // "starkconfig_prefs". It is written only while the stored value is 0, so later calls keep
        // the first timestamp; apply saves it asynchronously.
        if (installTime == 0) {
            long now = System.currentTimeMillis();
            final SharedPreferences.Editor edit = context
                    .getSharedPreferences("starkconfig_prefs", 0).edit();
            edit.putLong("pref_newuser_init_time", now);
            edit.apply();
        }

        // AppInitTask runs on the background executor once the 680 ms delay has finished. Like the
        // other delays below, this one spreads the startup work out and does not depend on the
        // others.
        Task.delay(680).onSuccess(new AppInitTask(context),
                Task.BACKGROUND_EXECUTOR);

        Task.callInBackground(new DiskScanTask(context));

        // The main process is the one whose process name equals the package name, so in any other
        // process isMainProcess is false.
        boolean isMainProcess = TextUtils.equals(context.getPackageName(), ChannelHelper.getProcessName());
        String channel = ChannelHelper.getProcessName();
        SdkState state = SdkState.getInstance(context);
        state.processName = channel;
        state.mainProcess = isMainProcess;
        // Receivers are enabled only in the main process. The screen receiver flag is always set,
        // so the registration below depends on receiversEnabled alone.
        state.receiversEnabled = isMainProcess;
        state.screenReceiverEnabled = true;
        {
            // The listeners are stored in the SdkCallbacks singleton before the next block reads
            // them back to wire up ScreenStateHelper and LockScreenHelper; if this moved later,
            // those helpers would get whatever the fields held before.
            AdNotifyListenerImpl adListener = new AdNotifyListenerImpl(context);
            SdkCallbacks.getInstance().adListener = adListener;
            state.adEnabled = true;

            TheApplication.StatusCallback statusCallback = new TheApplication.StatusCallback();
            SdkCallbacks.getInstance().statusCallback = statusCallback;

            TheApplication.PermissionDelegate permissionDelegate = new TheApplication.PermissionDelegate();
            SdkCallbacks.getInstance().permissionDelegate = permissionDelegate;
            state.screenStateEnabled = true;

            ScreenStatusReporter permissionListener = new ScreenStatusReporter();
            SdkCallbacks.getInstance().permissionListener = permissionListener;

            LockerStatusListener lockerStatusListener = new LockerStatusListener(context);
            SdkCallbacks.getInstance().lockerStatusListener = lockerStatusListener;
            state.lockScreenEnabled = true;
        }
        {
            // Registration happens only when SdkState.isReady(). Each step has its own catch, so a
            // failing step does not stop the others, and its error is dropped.
            if (SdkState.isReady()) {
                Context appContext = SdkState.getAppContext();
                //Screen listener
                try {
                    if (state.screenStateEnabled) {
                        ScreenStateHelper.init(appContext);
                        ScreenStateHelper.setListener(SdkCallbacks.getInstance().permissionListener);
                    }
                } catch (Exception e) {
                }

                if (state.receiversEnabled) {
                    try {
                        if (state.screenReceiverEnabled || state.adEnabled) {
                            IntentFilter filter = new IntentFilter();
                            filter.addAction(Intent.ACTION_SCREEN_ON);
                            filter.addAction(Intent.ACTION_SCREEN_OFF);
                            // Listens for screen on and screen off with the receiver held by
                            // SdkState, registered on the application context.
                            appContext.registerReceiver(state.screenReceiver, filter);
                        }
                    } catch (Exception e) {
                    }
                }
                try {
                    if (state.lockScreenEnabled) {
                        LockScreenHelper.init(appContext, false);
                        LockScreenHelper.listener = SdkCallbacks.getInstance().lockerStatusListener;
                    }
                } catch (Exception e) {
                }
            }
        }


        // This is the same test as isMainProcess but uses the application context's package name;
        // the rest of init runs only when it holds.
        if (context.getApplicationContext().getPackageName().equals(
                ChannelHelper.getProcessName())) {
            {
                ServiceManager.setEventListener(new DefaultEventListener());
                ServiceManager.getInstance(context).start();

                // These staggered delays of 600, 600, 2000 and 1600 ms run each task on the
                // background executor after init has returned, each one once its own delay ends.
                Task.delay(600).onSuccess(new ScreenReceiverRegistrar(context),
                        Task.BACKGROUND_EXECUTOR);
                Task.delay(600).onSuccess(new BackgroundModuleInitTask(),
                        Task.BACKGROUND_EXECUTOR);
                Task.delay(2000).onSuccess(new DaemonStartTask(context),
                        Task.BACKGROUND_EXECUTOR);
                Task.delay(1600).onSuccess(new FbHelperTask(context),
                        Task.BACKGROUND_EXECUTOR);
                ControlStrategy.callback = new ScreenLockedChecker(context);

            }
            {
                {
                    WifiStateMonitor connStateMonitor = WifiStateMonitor.getInstance(context);
                    connStateMonitor.init();
                    // When monitoring is disabled, any receiver the control monitor already holds
                    // is unregistered and exceptions are ignored; no new receiver is registered in
                    // that case.
                    if (AppUtils.isMonitorDisabled(connStateMonitor.context)) {
                        WifiControlMonitor monitor = connStateMonitor.controlMonitor;
                        if (monitor.b != null) {
                            try {
                                monitor.a.unregisterReceiver(monitor.b);
                            } catch (Exception e) {
                            }
                        }
                    } else {
                        // The callback is attached before the receiver is created and registered,
                        // so it is in place for the first network-state or screen-off broadcast.
                        connStateMonitor.controlMonitor.c = new WifiStateCallback(connStateMonitor);

                        final WifiControlMonitor wifiControlMonitor = connStateMonitor.controlMonitor;
                        wifiControlMonitor.b = new WifiControlMonitor.WifiMonitorBroadcastReceiver(wifiControlMonitor);

                        IntentFilter filter = new IntentFilter();
                        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
                        filter.addAction(Intent.ACTION_SCREEN_OFF);

                        try {
                            wifiControlMonitor.a.registerReceiver(wifiControlMonitor.b, filter);
                        } catch (Exception e) {
                        }
                    }
                }
            }
            {
                {
                    NotifyHelper.registerListener("control_strategy", new ControlStrategyListener(context));
                }
                {

                    DeviceCheck.Info info = DeviceCheck.getInfo(context);
                    StrategyHolder.checker = new DeviceSupportChecker();
                    StrategyHolder.config = info.config;
                    // isStarted stops DeviceCheck from being started a second time if init runs
                    // again; the checker and config are set first so they are present when it
                    // starts.
                    if (!DeviceCheck.isStarted()) {
                        DeviceCheck.start();
                    }
                }

                // Unlike onSuccess, continueWith runs JunkClearInitTask after the 700 ms preload
                // task completes, whether that task succeeded, failed or was cancelled.
                Task.delay(700).onSuccess(new FbNativeAdPreloadTask(context),
                        Task.BACKGROUND_EXECUTOR).continueWith(
                        new JunkClearInitTask(context),
                        Task.BACKGROUND_EXECUTOR);
            }

            // The login page config is filled in before build is called; an exception anywhere
            // here only skips the login and web client setup.
            try {
                LoginPageBuilder.Config config = LoginPageBuilder.with(context);
                config.callback = new ShumengIdProvider(context);
                config.errorListener = new AdErrorHandler();
                config.layoutId = R.layout.act_account_login;
                config.eventForwarder = new AppInitializer.EventForwarder("Account");
                LoginPageBuilder.build();
                final LoginWebClient webClient = new LoginWebClient(context);
                NjordWeb.a(webClient);
            } catch (Exception e) {
            }

            final LockerActionCallback callback = new LockerActionCallback(context);
            if (context != null) {
                // UnlockSceneManager's static context and callback are set before start is called
                // below, and exceptions from start are caught and ignored.
                UnlockSceneManager.context = context.getApplicationContext();
                UnlockSceneManager.callback = callback;
                NotifyHelper.registerListener("unlock_scene", new UnlockSceneListener());
                UnlockSceneHelper.init();
            }

            try {
                UnlockSceneManager.start();
            } catch (Exception e) {
            }
            // These three calls are not inside a try, so an exception from any of them propagates
            // out of init.
            FileMonitorServiceManager.startFileReminder(context);
            DiskCleanNotifier.register(context);
            LockScreenHelper.start(context);
            if (fromStatus) {
                // The receiver below passes true, so that path records SystemClock.uptimeMillis,
                // the milliseconds since boot not counting deep sleep.
                UsageRecorder.record(context, SystemClock.uptimeMillis());
            }
        }
    }

    /**
     * Runs the full init when it receives "action.fantasy.agree" and AppUtils.isAgreed() holds;
     * other actions and null intents are ignored.
     */
    public static final class PermissionStateReceiver extends BroadcastReceiver {
        public PermissionStateReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            // The empty-action check comes first, so equals is never called on a null action.
            if (intent != null && !TextUtils.isEmpty(intent.getAction())
                    && intent.getAction().equals("action.fantasy.agree")) {
                // 只有agree = true的时候才调用
                if (AppUtils.isAgreed()) {
                    PermissionReceiverManager.init(context, true);
                }
            }
        }
    }
}
