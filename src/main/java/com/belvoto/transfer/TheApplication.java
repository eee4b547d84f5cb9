/*
 * Sets up each process of the app. attachBaseContext runs first: unless ProcessGuard reports the
 * process disabled, it builds a CloudConfig carrying an ExceptionFilter, initializes ProcessGuard,
 * and loads the process config. onCreate then sets the static appContext, runs the one-time
 * consent bootstrap, and wires the SDKs and consent receivers. It does main-process-only work
 * (first-install time, screen size, splash, media and screen receivers) when processName equals
 * the package name. Nested classes and other files in the package read the static appContext, so
 * they depend on onCreate having run.
 */
package com.belvoto.transfer;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import bolts.Task;

import com.apusapps.userforum.UserForumApi;
import com.augeapps.locker.activity.DismissActivity;
import com.fantasy.core.FantasyAgreeReceiver;
import com.fantasy.guide.activity.FantasyRouter;
import com.hb.HummingBird;
import com.hb.proxy.IStatisticsLogger;
import com.hu.andun7z.AndUn7z;
import com.rommel.rx.Rx;
import com.belvoto.filemanager.FileExplorerActivity;
import com.belvoto.transfer.utils.PermissionReceiverManager;
import com.wonderdev.loxo.R;

import common.receiver.NjordEPReceiver;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.anticheater.AntiCheater;
import org.enceladus.splash.sdk.SplashService;
import org.lausanne.Lausanne;
import org.neptune.extention.PlanetNeptune;

import unnamed.ActivityInterceptor;
import unnamed.AgreementHandler;
import unnamed.AppAttacher;
import unnamed.AppInfo2;
import unnamed.AppInfoBase;
import unnamed.AppInitializer;
import unnamed.AppUtils;
import unnamed.BackgroundInit;
import unnamed.BaseConfig;
import unnamed.BitmapCache;
import unnamed.BoostPrefs;
import unnamed.ChannelHelper;
import unnamed.ChannelUtils;
import unnamed.CleanTimePrefs;
import unnamed.ClientInfo;
import unnamed.CommonAdConfig;
import unnamed.CommonDef;
import unnamed.CrcProperties;
import unnamed.CrossCallback;
import unnamed.CrossProcessCaller;
import unnamed.DeviceUtils;
import unnamed.FantasyBootstrap;
import unnamed.FantasyPrefs;
import unnamed.FbFileMonitorConfig;
import unnamed.FeatureFlag;
import unnamed.FeatureSwitches;
import unnamed.FileInfoUtils;
import unnamed.FileVersionUtil;
import unnamed.Globals;
import unnamed.GuideChecker;
import unnamed.GuideDisplay;
import unnamed.HummingBirdConfig;
import unnamed.HummingBirdSettings;
import unnamed.HummingBirdUpdateListener;
import unnamed.LockScreenHelper;
import unnamed.MarketLauncher;
import unnamed.MessageHub;
import unnamed.MultiPrefs;
import unnamed.NotificationConfig;
import unnamed.NotificationIds;
import unnamed.NotifyHelper;
import unnamed.PermissionHost;
import unnamed.PrefsUtil;
import unnamed.ProcessConfigLoader;
import unnamed.ProcessGuard;
import unnamed.ProductSettings;
import unnamed.ProprietaryAdManager;
import unnamed.RecommendedAdBean;
import unnamed.RecommendedAdNotifier;
import unnamed.Reporter;
import unnamed.ReporterHolder;
import unnamed.ReporterHook;
import unnamed.ReporterImpl;
import unnamed.ScanManager;
import unnamed.RemoteUpdateCallback;
import unnamed.SdkState;
import unnamed.SharedPrefs;
import unnamed.SmartLocker;
import unnamed.SplashGate;
import unnamed.StarkConsentWatcher;
import unnamed.StarkHook;
import unnamed.StarkSession;
import unnamed.StarkState;
import unnamed.StatsLauncher;
import unnamed.StoragePaths;
import unnamed.UpdateChecker;
import unnamed.UpdateServiceStarter;
import unnamed.UsageReporter;
import unnamed.UserExperienceHelper;

public class TheApplication extends Application {

    /**
     * Filled in onCreate from ChannelHelper.getProcessName(). It is compared with the package name
     * to gate main-process work, including inside the background thread started later, which sees
     * the value because it is assigned before Thread.start.
     */
    private String processName;
    public static int startupFlag = 0;

    public WindowManager.LayoutParams windowLayoutParams = new WindowManager.LayoutParams();
    /**
     * Assigned at the very start of onCreate, so code reading it before then, including calls made
     * during attachBaseContext, sees null.
     */
    public static Context appContext;
    /**
     * Set only in the main process from DeviceUtils.getScreenSize; other processes keep 0 for both
     * dimensions.
     */
    public static int screenWidth;
    public static int screenHeight;
    /**
     * Created lazily and reused, so only one instance is registered for media mount/removal
     * broadcasts.
     */
    private MediaMountReceiver mediaReceiver;
    /**
     * Registered only in the main process. On screen-on it runs a chain of gates (install age,
     * daily cap, interval, ad available) and loads and posts a recommended ad only if every gate
     * passes. Screen-off does nothing.
     */
    private BroadcastReceiver screenStateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (TextUtils.equals(Intent.ACTION_SCREEN_ON, action)) {
                RecommendedAdNotifier instance = RecommendedAdNotifier.getInstance();
                // busy blocks overlapping attempts. Every early return below resets it to false.
                // This method does not clear it on the path that starts the load task.
                if (!instance.busy) {
                    instance.busy = true;
                    final Context appContext = TheApplication.appContext;
                    final CommonAdConfig commonAdConfig = CommonAdConfig.getInstance(appContext);
                    long currentTimeMillis = System.currentTimeMillis();
                    //新安装用户，10分钟新开始运行的新用户不需要展示广告
                    long appStartTime = currentTimeMillis - PrefsUtil.getLong(appContext, "sp_key_app_first_init_time");
                    // The first-init time is written once in the main process at startup. For
                    // example, with first init 5 minutes ago the difference is 300000 < 600000, so
                    // no ad is shown. A clock set back before that time gives a negative
                    // difference and does not suppress.
                    if (0 < appStartTime && appStartTime < 600000) {
                        instance.busy = false;
                        return;
                    }

                    //检测每日推广最大次数
                    int times = PrefsUtil.getTodayCount(appContext, "sp_key_recommend_ad_today_shown_time");
                    // With maxTimesPerDay 3 and 3 ads already counted today, the attempt stops. A
                    // configured cap of 0 stops every attempt.
                    if (times >= commonAdConfig.maxTimesPerDay) {
                        instance.busy = false;
                        return;
                    }

                    //检测广告间隔时间
                    long displayFlag = commonAdConfig.interval * 1000L;
                    long lastShowTime = PrefsUtil.getLong(appContext, "sp_key_recommend_ad_last_shown_time");
                    long displayFlagInterval = currentTimeMillis - lastShowTime;
                    if (0 < displayFlagInterval && displayFlagInterval < displayFlag) {
                        instance.busy = false;
                        return;
                    }

                    final RecommendedAdBean advertBean = commonAdConfig.pickAd(0);
                    // No ad picked means nothing to show, so the flag is released here.
                    if (advertBean == null) {
                        instance.busy = false;
                        return;
                    }

                    // Images load on a bolts background thread. onSuccess posts the notification
                    // on the UI thread only if loading completed without error or cancellation.
                    Task.callInBackground(new RecommendedAdNotifier.LoadImages(instance, advertBean))
                        .onSuccess(new RecommendedAdNotifier.PostWhenLoaded(instance, advertBean), Task.UI_THREAD_EXECUTOR);
                }
            } else if (TextUtils.equals(Intent.ACTION_SCREEN_OFF, action)) {
            }
        }
    };
    /**
     * Passed to HummingBird.get().init in onCreate. The logger it creates sends every statistics
     * event to UsageReporter.
     */
    HummingBirdConfig hummingBirdCallbacks = new HummingBirdConfig(this) {

        @Override
        public HummingBirdSettings createSettings() {
            return new HummingBirdSettings() {
            };
        }

        @Override
        public String getAppPackage() {
            return TheApplication.this.getPackageName();
        }

        @Override
        public IStatisticsLogger createLogger() {
            return new IStatisticsLogger() {
                @Override
                public void logEvent(int event, Bundle bundle) {
                    UsageReporter.report(event, bundle);
                }
            };
        }
    };

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Exceptions from attaching are swallowed so the rest of startup still runs.
        try {
            AppAttacher.attach(this);
        } catch (Exception e) {
        }
        // A disabled process skips all further setup here; onCreate repeats the same check.
        if (ProcessGuard.isDisabled()) {
            return;
        }

        long startTime = System.currentTimeMillis();
        // The version string here must stay equal to AppInfoConfig.getVersionName, which repeats
        // the same literal.
        BaseConfig config = new CloudConfig(this, this, getString(R.string.app_name_fm), "1.0.1.1014", "wonder", this);
        ExceptionFilter filter = new ExceptionFilter(this);
        // The filter is added to the config before ProcessGuard.init receives it.
        config.errorHandlers.add(filter);
        ProcessGuard.init(this, config);
        try {
            Rx.b(base);
        } catch (Exception e) {
        }

        long endTime = System.currentTimeMillis();
        startTime = System.currentTimeMillis();

        // The process config is always enabled with no minimum delay. Its analyze timeout is read
        // from CleanTimePrefs on each call through the static appContext, which is null until
        // onCreate runs.
        ProcessConfigLoader.load(base, new ProcessConfigLoader.ProcessConfig() {
            @Override
            public boolean isEnabled() {
                return true;
            }

            @Override
            public long getAnalyzeTimeout() {
                return CleanTimePrefs.getInstance(appContext).getAnalyzeMaxMillis();
            }

            @Override
            public long getMinDelay() {
                return 0;
            }
        });

        UserExperienceHelper.init(this);
        PlanetNeptune.a(this);
        HummingBird.get().attachBaseContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the disabled check, so even a disabled process has appContext available.
        appContext = this;
        if (ProcessGuard.isDisabled()) {
            return;
        }
        FantasyCallbacks callbacks = new FantasyCallbacks(this, appContext);
        FantasyBootstrap bootstrap = FantasyBootstrap.getInstance();
        // One-time setup of the consent guide and its agree/disagree receivers
        if (!FantasyBootstrap.initialized) {
            // Callbacks and context are stored on the bootstrap before isSupported or
            // isMainProcess is consulted, and the guide-launch code below reads bootstrap.context.
            bootstrap.callbacks = callbacks;
            bootstrap.context = appContext.getApplicationContext();
            if (callbacks.isSupported() && bootstrap.isMainProcess()) {
                int version = bootstrap.store.getVersion(bootstrap.context);
                // A stored version of 0 or less is written back under latest_fantasy_version, and
                // the i_s_k shared value is reset.
                if (version <= 0) {
                    FantasyPrefs.putInt(bootstrap.context, "latest_fantasy_version", version);
                    FantasyPrefs.Shared.putString(bootstrap.context, "i_s_k", "0");
                }
                if (bootstrap.shouldShowGuide() && !AppUtils.isGuideDisabled()) {
                    // In show-once mode the guide launches until show_already is set. Otherwise it
                    // launches for as long as the user has not agreed.
                    if (AppUtils.isShowOnceMode()) {
                        if (!FantasyPrefs.getBoolean(bootstrap.context, "show_already")) {
                            FantasyBootstrap.BootstrapCallbacks.launchGuide(bootstrap.context);
                        }
                    } else if (!AppUtils.isAgreed()) {
                        FantasyBootstrap.BootstrapCallbacks.launchGuide(bootstrap.context);
                    }
                }
            }
            // If consent is already given, onAgreed runs at once. If not, the receiver below waits
            // for agree, disagree, strict-mode and kill broadcasts.
            boolean agreed = bootstrap.store.isAgreed();
            if (agreed) {
                AgreementHandler.onAgreed(bootstrap.context);
            }
            if (!agreed) {
                IntentFilter fantasyFilter = new IntentFilter();
                fantasyFilter.addAction("action.fantasy.agree");
                fantasyFilter.addAction("action.fantasy.disagree");
                fantasyFilter.addAction("fantasy.strict.changed");
                fantasyFilter.addAction("fantasy.kill.process");
                registerAppReceiver(bootstrap.context, FantasyBootstrap.receiver, fantasyFilter);
            }
            if (!agreed) {
                // The main process shows GuideDisplay when GuideChecker allows. Otherwise it calls
                // FantasyAgreeReceiver.a unless the agree state is 2 or 3. Other processes start
                // the guide service by class name and ignore failures.
                if (bootstrap.isMainProcess()) {
                    FantasyPrefs.mainProcess = true;
                    bootstrap.guideDisplay = new GuideDisplay(appContext);
                    if (GuideChecker.canShow(appContext)) {
                        bootstrap.guideDisplay.show();
                    } else if (AppUtils.getAgreeState() != 3 && AppUtils.getAgreeState() != 2) {
                        FantasyAgreeReceiver.a(bootstrap.context);
                    }
                } else {
                    try {
                        Intent serviceIntent = new Intent();
                        serviceIntent.setComponent(new ComponentName(appContext, "com.fantasy.guide.service.FantasyService"));
                        appContext.startService(serviceIntent);
                    } catch (Exception e) {
                    }
                }
            }
            // Set only after the whole block, so a crash inside it leaves the flag false.
            FantasyBootstrap.initialized = true;
        }
        FantasyRouter.a(this);
        StatsLauncher.start("20220");

        Globals.appContext = appContext;

        long startTime = System.currentTimeMillis();
        processName = ChannelHelper.getProcessName();
        // The ":fantasy" process gets NjordEPReceiver; every process continues below.
        if (processName.equals(getPackageName() + ":fantasy")) {
            NjordEPReceiver.a(getApplicationContext(), new NjordEPReceiver());
        }
        if (ProcessGuard.isDisabled()) {
            return;
        }

        long endTime = System.currentTimeMillis();
        startTime = System.currentTimeMillis();
        ProductSettings productSettings = new ProductSettings(appContext.getPackageName());
        AntiCheater.setShumengDelegate(new AppInitializer.ShumengSdk());
        List<String> mStatExcludeNames = Arrays.asList(new String[]{"g_trade_locker_v5_ad", "g_trade_locker_v5",
            "NotifyClean", "Trade_NotifyAds", "Trade_CallShow", "Trade_AppExit",
            "Trade_NotifyBox", "Trade_App_Lock", "Trade_Splash", "Trade_BackFull",
            "Trade_Exit_Clean", "Trade_SkConfig", "feature_cleanup", "g_popup_scene",
            "Trade_Uninstall", "x_odin"});
        PlanetNeptune.a(mStatExcludeNames);
        PlanetNeptune.a(new RemoteUpdateCallback());
        // getReporter may return null, in which case no ReporterHook is attached.
        Reporter reporter = productSettings.getReporter();
        if (reporter != null) {
            reporter.addReporter(new ReporterHook());
        }
        PlanetNeptune.a(this, productSettings);

        endTime = System.currentTimeMillis();

        UpdateChecker.start(this, new HummingBirdUpdateListener());
        Context applicationContext = getApplicationContext();
        // The listener list is created only if absent, so listeners added earlier are kept. The
        // personalized flag defaults to false when the pref is missing.
        if (StarkState.listeners == null) {
            StarkState.listeners = new ArrayList<>();
        }
        StarkState.personalized = MultiPrefs.getBoolean(applicationContext, "stark_base_sharepref", "stark_personalized", false);
        StarkConsentWatcher watcher = new StarkConsentWatcher(applicationContext);
        StarkState.watcher = watcher;
        // A registration failure is printed and startup continues without the ad-consent watcher.
        try {
            IntentFilter starkFilter = new IntentFilter();
            starkFilter.addAction("fantasy.google.ad.agree");
            starkFilter.addAction("fantasy.google.ad.disagree");
            starkFilter.addAction("action.fantasy.agree");
            registerAppReceiver(watcher.context, watcher.receiver, starkFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Main process only: after a 1060 ms delay, UpdateServiceStarter runs on the bolts
        // background executor.
        if (getApplicationContext().getPackageName().equals(ChannelHelper.getProcessName())) {
            Task.delay(1060L).onSuccess(new UpdateServiceStarter(this), Task.BACKGROUND_EXECUTOR);
        }

        // If the user already agreed, permission receivers are set up now; otherwise setup waits
        // for the agree or disagree broadcast.
        if (AppUtils.isAgreed()) {
            PermissionReceiverManager.init(this, false);
        } else {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("action.fantasy.agree");
            intentFilter.addAction("action.fantasy.disagree");
            try {
                PermissionReceiverManager.PermissionStateReceiver receiver = new PermissionReceiverManager.PermissionStateReceiver();
                registerAppReceiver(getApplicationContext(), receiver, intentFilter);
            } catch (Exception e) {
            }
        }

        HummingBird.get().init(this, hummingBirdCallbacks);

        if (this != null) {
            try {
                // The boost-shown flag is copied into ui_shared_pref with commit, which writes
                // synchronously on this thread, before BoostPrefs.markBoostShown is called.
                if (BoostPrefs.isBoostShown(this)) {
                    try {
                        SharedPreferences mUiPrefs = getSharedPreferences("ui_shared_pref", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = mUiPrefs.edit();
                        editor.putBoolean("SP_IS_BOOST_SHOW", true);
                        editor.commit();
                    } catch (Exception e) {
                    }

                    BoostPrefs.markBoostShown(this);
                }
            } catch (Exception e) {
            }
        }

        // An empty callback is installed, so the manager has a non-null callback.
        ScanManager.ScanCallback scanCallback = new ScanManager.ScanCallback() {
        };
        ScanManager manager = ScanManager.getInstance();
        manager.callback = scanCallback;

        // Seventeen consecutive ids, 26202 to 26218, are assigned. Any id added here needs a value
        // not already in this range.
        NotificationIds.id1 = 26202;
        NotificationIds.id2 = 26203;
        NotificationIds.id3 = 26204;
        NotificationIds.id4 = 26205;
        NotificationIds.id5 = 26206;
        NotificationIds.id6 = 26207;
        NotificationIds.id7 = 26208;
        NotificationIds.id8 = 26209;
        NotificationIds.id9 = 26210;
        NotificationIds.id10 = 26211;
        NotificationIds.id11 = 26212;
        NotificationIds.id12 = 26213;
        NotificationIds.id13 = 26214;
        NotificationIds.id14 = 26215;
        NotificationIds.id15 = 26216;
        NotificationIds.id16 = 26217;
        NotificationIds.id17 = 26218;

        startTime = System.currentTimeMillis();
        if (appContext != null) {
            try {
                Rx.b(appContext);
            } catch (Throwable e) {
            }
        }
        endTime = System.currentTimeMillis();

        // Runs in parallel with the rest of onCreate, so nothing after start() can rely on these
        // initializations having finished.
        new Thread() {

            @Override
            public void run() {
                BackgroundInit.init(appContext);
                // The India flag is computed from MarketLauncher once, stored, and reused on later
                // starts. Deleting enable_india_avatar from TShare forces a recompute.
                if (appContext.getSharedPreferences("TShare", 0).contains("enable_india_avatar")) {
                    CommonDef.ENABLE_INDIA_FEATURE = PrefsUtil.getBoolean(appContext, "enable_india_avatar", false);
                } else {
                    CommonDef.ENABLE_INDIA_FEATURE = MarketLauncher.isAvailable(appContext);
                    PrefsUtil.putBoolean(appContext, "enable_india_avatar", CommonDef.ENABLE_INDIA_FEATURE);
                }
                if (TextUtils.equals(getPackageName(), processName)) {
                    NotificationConfig.getInstance();
                    FbFileMonitorConfig.getInstance(appContext);
                    ProprietaryAdManager.getInstance(appContext);
                    StoragePaths.init();
                }

                CrcProperties.reset(appContext);
            }
        }.start();

        // 将7z文件夹中的数据库文件拷贝到数据库文件夹
        File dataFile = getDatabasePath("file_data.db");

        if (!dataFile.exists()) {
            AndUn7z.a(this, "file_data.7z", FileInfoUtils.getStorageDir(".file_data"));
            File tempFile = new File(FileInfoUtils.getStorageDir(".file_data"), "file_data.db");
            if (tempFile.exists()) {
                FileVersionUtil.copyFile(tempFile, dataFile);
                // The whole temporary extraction directory is removed after the copy.
                FileInfoUtils.deleteDir(tempFile.getParentFile());
            }
        }

        if (TextUtils.equals(getPackageName(), processName)) {

            long l0 = System.currentTimeMillis();

            long firstInitTime = PrefsUtil.getLong(this, "sp_key_app_first_init_time");
            // Only the first main-process start stores the time, which the screen-on ad check
            // reads to skip the first 10 minutes.
            if (firstInitTime == 0) {
                PrefsUtil.putLong(this, "sp_key_app_first_init_time", System.currentTimeMillis());
            }

            long l1 = System.currentTimeMillis();

            long l2 = System.currentTimeMillis();

            Point realSize = new Point();
            DeviceUtils.getScreenSize(getApplicationContext(), realSize);
            screenWidth = realSize.x;
            screenHeight = realSize.y;
            BitmapCache cache = BitmapCache.getInstance();
            // Bitmap decoding bounds are capped at the real screen size measured just above.
            cache.maxWidth = realSize.x;
            cache.maxHeight = realSize.y;

            long l3 = System.currentTimeMillis();

            long l4 = System.currentTimeMillis();
            registerActivityLifecycleCallbacks(new ActivityTimingCallbacks());

            long l5 = System.currentTimeMillis();
            Lausanne.init(this);

            long l6 = System.currentTimeMillis();
            // The splash callback is installed before the splash service is started.
            SplashGate.callback = new StartupCallback(this);

            Context _context = getApplicationContext();
            try {
                _context.startService(new Intent(_context, SplashService.class));
            } catch (Exception e) {
            }

            long l7 = System.currentTimeMillis();
            AppInfo2.init(this);

            long l8 = System.currentTimeMillis();

            IntentFilter intentFilter = new IntentFilter("android.intent.action.MEDIA_MOUNTED");
            intentFilter.addAction("android.intent.action.MEDIA_REMOVED");
            // Media mount and removal broadcasts carry file: data URIs, so the filter only matches
            // them once this scheme is added.
            intentFilter.addDataScheme("file");
            if (mediaReceiver == null) {
                mediaReceiver = new MediaMountReceiver();
            }
            // Plain registerReceiver is used here, not registerAppReceiver, for these system
            // broadcasts.
            registerReceiver(mediaReceiver, intentFilter);

            UserForumApi.setEventsLogger(new ForumEventsLogger(this));
            l8 = System.currentTimeMillis();

            IntentFilter screenFilter = new IntentFilter();
            screenFilter.addAction(Intent.ACTION_SCREEN_ON);
            screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
            registerReceiver(screenStateReceiver, screenFilter);

        }

        long l9 = System.currentTimeMillis();

        ReporterHolder.reporter = new ReporterImpl();

        long l10 = System.currentTimeMillis();

        // A missing pref reads as 1, so both features are on by default.
        FeatureSwitches.setFeature(FeatureFlag.ENABLE_ALEX,
            SharedPrefs.getPrefs(appContext).getInt("xal.alex.enable", 1) == 1);
        FeatureSwitches.setFeature(FeatureFlag.ENABLE_NEW_INSTALL_STRATEGY,
            SharedPrefs.getPrefs(appContext).getInt("xal.alex.install.strategy.enable", 1) == 1);

        MessageHub.registerActivity(FileExplorerActivity.class);
        UserExperienceHelper.registerConfig(this, AppInfoConfig.class);
        UserExperienceHelper.registerExtras(new FeatureExtras(this));
        NotifyHelper.setBridge(new NotifyBridge(this));

        long l11 = System.currentTimeMillis();

        // Stark relays are registered only when the pref is 1, which is also the default.
        if (SharedPrefs.getPrefs(appContext).getInt("xal.alex.starksdk.enable", 1) == 1) {
            StarkHook.registerListener(new StarkEventRelay(this));
            StarkSession.registerListener(new StarkSessionRelay(this));
        }
    }

    /**
     * On API 33 and above, RECEIVER_NOT_EXPORTED keeps other apps' broadcasts from reaching the
     * receiver. Older versions use the two-argument overload.
     */
    private static void registerAppReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    /**
     * Every activity started from the application context, including StartupCallback's launch,
     * passes through ActivityInterceptor first.
     */
    @Override
    public void startActivity(Intent intent) {
        ActivityInterceptor.intercept(this, intent);
        super.startActivity(intent);
    }

    @Override
    public void startActivity(Intent intent, Bundle options) {
        ActivityInterceptor.intercept(this, intent);
        super.startActivity(intent, options);
    }

    /**
     * Android calls onTerminate only in emulated process environments. Here it unregisters
     * SdkState's screen receiver, ignoring errors, and clears both SdkState statics.
     */
    @Override
    public void onTerminate() {
        super.onTerminate();
        SdkState manager = SdkState.getInstance(this);
        Context appContext = SdkState.getAppContext();
        if (appContext != null) {
            try {
                appContext.unregisterReceiver(manager.screenReceiver);
            } catch (Exception e) {
            }
        }
        SdkState.appContext = null;
        SdkState.instance = null;
    }

    /**
     * Re-reads storage paths whenever media is mounted or removed.
     */
    static final class MediaMountReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            StoragePaths.init();
        }
    }

    /**
     * Forwards each revision to CrossProcessCaller using the static appContext.
     */
    public static final class StatusCallback implements CrossCallback {

        @Override
        public void onCall(int revision) {
            CrossProcessCaller.sendFunctionCall(appContext, revision);
        }
    }

    /**
     * Reads and enables the smart locker and call reminder through the static appContext, and
     * names FileExplorerActivity as the main class.
     */
    public static final class PermissionDelegate implements PermissionHost {

        @Override
        public boolean isSmartLockerOn() {
            return SmartLocker.isEnabled(appContext);
        }

        @Override
        public boolean isCallReminderOn() {
            return LockScreenHelper.isCallReminderOn(appContext);
        }

        @Override
        public void enableSmartLocker() {
            SmartLocker.getInstance(appContext).setEnabled(appContext, true);
        }

        @Override
        public void enableCallReminder() {
            LockScreenHelper.setCallReminder(appContext, true);
        }

        @Override
        public Class getMainClass() {
            return FileExplorerActivity.class;
        }
    }

    /**
     * Registered by class with UserExperienceHelper. The hard-coded version code 12 and version
     * name must be kept in step with the config in attachBaseContext.
     */
    public static class AppInfoConfig extends AppInfoBase {

        @Override
        public String getProductId() {
            return ChannelUtils.getProductId(appContext);
        }

        @Override
        public String getChannelName() {
            return ChannelUtils.getChannel(appContext);
        }

        @Override
        public String getClientId() {
            return ClientInfo.getClientId(appContext, null);
        }

        @Override
        public List<String> getCountries() {
            return ChannelUtils.getCountries(appContext);
        }

        @Override
        public int getVersionCode() {
            return 12;
        }

        @Override
        public String getVersionName() {
            return "1.0.1.1014";
        }

        @Override
        public boolean isDebug() {
            return false;
        }
    }

    /**
     * Timestamps are whole seconds, and a DismissActivity pause is ignored without updating
     * lastPaused.
     */
    static final class ActivityTimingCallbacks implements Application.ActivityLifecycleCallbacks {
        private long lastResumed;
        private long lastPaused;

        @Override
        public void onActivityResumed(Activity activity) {
            lastResumed = System.currentTimeMillis() / 1000;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(final Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (activity != null) {
                if (activity instanceof DismissActivity) {
                    return;
                }
            }
            lastPaused = System.currentTimeMillis() / 1000;
            // For example, a resume at 100 s and a pause at 100 s give 0, and the method returns.
            int value = (int) (lastPaused - lastResumed);
            if (value <= 0) {
                return;
            }

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }

    }
}
