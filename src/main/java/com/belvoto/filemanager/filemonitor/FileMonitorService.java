/*
 * Watches external storage for newly created files and, while the device is unlocked and in
 * portrait, shows each one in a floating window run by FileWindowController, optionally alongside
 * a native or proprietary ad. New files flow from the scanner callback into the controller's
 * recent list, then as message 1000 to ServiceHandler, which builds an icon and calls showFile.
 * pollRunnable, the screen, home-key and orientation callbacks decide when the window is shown or
 * hidden, sharing the screenOff, landscape and adShowing flags. onCreate wires the ad cache
 * listener that pushes loaded ads into the controller's view, and onDestroy cancels outstanding ad
 * tasks and unregisters every receiver.
 */
package com.belvoto.filemanager.filemonitor;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.belvoto.transfer.TheApplication;

import common.utils.KeepLiveService;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.AdError;
import unnamed.AdLoadTask;
import unnamed.AdLoader2;
import unnamed.AdObject;
import unnamed.AdRequest;
import unnamed.AdTaskRegistry;
import unnamed.AppUtils;
import unnamed.BitmapUtils;
import unnamed.DeviceUtils;
import unnamed.ExternalFileScanner;
import unnamed.FbFileMonitorConfig;
import unnamed.FileScanListener;
import unnamed.FileWindowController;
import unnamed.Globals;
import unnamed.ImageCacheHolder;
import unnamed.LocalFile;
import unnamed.MimeIcons;
import unnamed.NativeAdListCache;
import unnamed.NativeAdListCacheListener;
import unnamed.NativeAdsConfig;
import unnamed.PrefsUtil;
import unnamed.ProprietaryAd;
import unnamed.ProprietaryAdManager;
import unnamed.RequestTracker;
import unnamed.VersionUtils;
import unnamed.RequestQueueHolder;

/**
 * Background service to monitor file system for new files.
 */
public class FileMonitorService extends KeepLiveService {

    /**
     * Read from the window request chance in onCreate; when it equals 2, every file found by the
     * scanner also triggers showNewFileAd.
     */
    public static int displayMode;

    /**
     * Application context set in onCreate; stays null when onCreate exits early, so receivers and
     * pollRunnable check it before use.
     */
    Context appContext;
    /**
     * Kept in step by onConfigurationChanged; while true, no file messages are sent and
     * pollRunnable hides the window.
     */
    boolean landscape = false;

    /**
     * Both are created lazily by the first ad callback and reused afterwards.
     */
    private RequestQueue requestQueue;
    private ImageLoader imageLoader;

    /**
     * Created in onCreate; onDestroy clears its context so messages already being dispatched are
     * dropped.
     */
    ServiceHandler handler;

    private ExternalFileScanner mediaScanner;
    /**
     * Set by pollRunnable when it lets the window show, so later polls skip that step until the
     * window is hidden again.
     */
    private boolean adShowing = false;
    /**
     * Set on screen off so the first poll after the screen returns runs the show step even if
     * adShowing is still true.
     */
    private boolean screenOffPending = false;
    boolean screenOff = false;

    private HomeKeyReceiver homeKeyReceiver;

    /**
     * Loaded at the end of onCreate and passed to DeviceUtils.hasWatchedPath by every path that
     * shows the window.
     */
    List<String> watchedPaths;
    /**
     * True when AppUtils reports a block reason; onBind then returns null and onDestroy skips all
     * teardown.
     */
    private boolean disabled;


    /**
     * Built here so the same instance can be registered in onCreate and unregistered in onDestroy.
     */
    public FileMonitorService() {
        homeKeyReceiver = new HomeKeyReceiver();
    }

    /**
     * Starts at most one ad load for the new-file window, passing every gate in turn: controller
     * enabled, ad slot enabled in config, no load already running, the daily display cap and the
     * minimum interval since the last load. A cap of 0 disables ads; a missing cap (-1) becomes 2.
     * Results reach the cache listener installed in onCreate rather than a return value.
     */
    public static void showNewFileAd(Context context, String path) {
        boolean showAd = false;

        if (!FileWindowController.getInstance(context).enabled) {
            return;
        }
        if (context == null) {
            return;
        }

        NativeAdListCache cache = NativeAdListCache.getInstance(context);

        if (!NativeAdsConfig.getInstance(cache.context).isEnabled("6")) {
            return;
        }

        // Set before any delivery and cleared on the proprietary and cached paths; it stays set
        // once a network load is started here.
        if (cache.loading) return;

        if (cache.context != null) {
            // When cache.context is null, as after onDestroy, this block is skipped and showAd
            // stays false, so nothing loads.
            long lastLoadedTime = PrefsUtil.getLong(cache.context, "new_file_window_ad_loaded_time");
            int maxDisplays = FbFileMonitorConfig.getInstance(cache.context).getInt("window.display.num", -1);
            if (maxDisplays < 0) {
                maxDisplays = 2;
            }
            if (maxDisplays != 0) {
                boolean limitReached = false;
                // Compares day-of-week values, so any change of weekday since the last load counts
                // as a new day; after the reset the interval check still applies.
                if (new Date().getDay() != new Date(lastLoadedTime).getDay()) {
                    // a new day resets the daily display counters
                    PrefsUtil.putInt(cache.context, "new_file_window_ad_today_time", 0);
                    PrefsUtil.putInt(cache.context, "new_file_window_prop_ad_today_time", 0);
                    PrefsUtil.putString(cache.context, "prop_ads_today_shown", "");
                } else if (PrefsUtil.getInt(cache.context, "new_file_window_ad_today_time", 0) >= maxDisplays) {
                    // The counter is only read here; reaching the cap skips the interval check
                    // entirely.
                    limitReached = true;
                }
                if (!limitReached) {
                    // With window.display.interval at 30, the wait is 30 * 60 * 1000 = 1,800,000
                    // ms; when unset (-1) it is 14,400,000 ms.
                    long elapsed = System.currentTimeMillis() - lastLoadedTime;
                    long intervalMinutes = FbFileMonitorConfig.getInstance(cache.context).getInt("window.display.interval", -1);
                    // without a configured interval, wait four hours between loads
                    showAd = elapsed >= (intervalMinutes < 0L ? 14400000L : intervalMinutes * 60L * 1000L);
                }
            }
        }

        if (showAd) {
            cache.loading = true;
            boolean fetchCache = false;
            ProprietaryAd propAd = null;
            // A proprietary ad matched to the file name is delivered synchronously and takes
            // priority over native ads, but only when a listener is installed.
            if (!TextUtils.isEmpty(path)
                    && (propAd = ProprietaryAdManager.getInstance(cache.context).getAd(cache.context, path)) != null
                    && cache.listener != null) {
                cache.listener.onSingleAdLoaded(propAd);
                fetchCache = true;
            }
            if (fetchCache) {
                cache.loading = false;
            } else {
                // Unexpired cached ads are replayed to the listener without a network request;
                // expired ones are discarded before loading fresh.
                if (cache.cachedAds.size() > 0) {
                    if (!cache.isCacheExpired()) {
                        if (cache.listener != null) {
                            cache.listener.onAdsLoaded(new ArrayList<AdObject>(cache.cachedAds));
                        }
                        cache.loading = false;
                        return;
                    } else {
                        cache.clearCache();
                    }
                }
                NativeAdsConfig config = NativeAdsConfig.getInstance(cache.context);
                // The requester is built once from the slot's config and reused; onDestroy nulls
                // it, so the next service instance rebuilds it.
                if (cache.requester == null) {
                    String strategy = config.getStrategy("6");
                    int loadTimeout = config.getLoadTimeoutMs("6");
                    boolean parallel = config.isParallelRequest("6");
                    long bestWaitingMs = config.getBestWaitingSeconds("6") * 1000L;
                    boolean checkFb = config.isCheckFbEnabled("6");
                    String expireStrategy = config.getExpireTimeStrategy("6");
                    AdLoader2.AdLoaderBuilder loaderBuilder = new AdLoader2.AdLoaderBuilder(cache.context, "SFM-NewFileNoti-S-010")
                            .configure(strategy, loadTimeout);
                    AdRequest.AdRequestBuilder requestBuilder = new AdRequest.AdRequestBuilder();
                    requestBuilder.bestWaitingMs = bestWaitingMs;
                    requestBuilder.checkFbEnabled = checkFb;
                    requestBuilder.parallel = parallel;
                    cache.requester = loaderBuilder
                            .setRequest(requestBuilder
                                    .setExpireStrategy(expireStrategy)
                                    .build())
                            .build();
                }
                // A fresh listener is attached on every load so results always reach the current
                // cache object.
                cache.requester.setListener(new NativeAdListCacheListener(cache));
                cache.requester.loadAds(1);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // One new binder per bind; a disabled service refuses binding.
        return disabled ? null : new LocalBinder(FileMonitorService.this);
    }

    @Override
    public void onCreate() {

        // Even when blocked, super.onCreate runs before stopSelf so the service lifecycle stays
        // consistent.
        if (AppUtils.getBlockReason(FileMonitorService.this) != 0) {
            disabled = true;
            super.onCreate();
            super.stopSelf();
            return;
        }

        // Any exception during setup stops the service, and the ad cache listener below is then
        // never installed.
        try {
            super.onCreate();
            appContext = TheApplication.appContext;
            // Called only for its effect, so the controller singleton exists with the application
            // context before any callback uses it.
            FileWindowController.getInstance(appContext);
            handler = new ServiceHandler(appContext);

            // The scanner is only created when external storage reports mounted; otherwise
            // mediaScanner stays null and onDestroy skips stopping it.
            if (TextUtils.equals("mounted", Environment.getExternalStorageState())) {
                mediaScanner = new ExternalFileScanner(new FileScanListener() {
                    public final void onFileFound(final LocalFile file) {
                        // Debounces bursts of files: each new file pushes the poll back to one
                        // second after the latest, but only when nothing is pending, since pending
                        // files already keep the poll looping every two seconds.
                        if (!screenOff && pollRunnable != null
                                && FileWindowController.getInstance(appContext).pendingCount() == 0) {
                            handler.removeCallbacks(pollRunnable);
                            handler.postDelayed(pollRunnable, 1000L);
                        }
                        FileWindowController controller = FileWindowController.getInstance(appContext);
                        if (controller.context != null) {
                            // A new file lifts ad suppression, letting the next loaded ad be
                            // shown.
                            controller.adSuppressed = false;
                            controller.recentFiles.add(file);
                            int maxFiles = FbFileMonitorConfig.getInstance(controller.context).getInt("window.max.file.num", -1);
                            // With window.max.file.num at 3, adding a fourth file drops the oldest
                            // at index 0; a negative value keeps every file.
                            if (maxFiles >= 0 && controller.recentFiles.size() > maxFiles) {
                                controller.recentFiles.remove(0);
                            }
                        }
                        if (displayMode == 2 && FileWindowController.getInstance(appContext).enabled) {
                            handler.post(new Runnable() {
                                public final void run() {
                                    showNewFileAd(appContext, file.getName());
                                }
                            });
                        }
                        // Files are forwarded to ServiceHandler as message 1000 only in portrait
                        // with the screen on.
                        if (!landscape && DeviceUtils.hasWatchedPath(appContext, watchedPaths)) {
                            if (!screenOff) {
                                handler.sendMessage(handler.obtainMessage(1000, file));
                            }
                        }
                    }
                });
                mediaScanner.start(appContext, false);
            }
            IntentFilter screenFilter = new IntentFilter();
            screenFilter.addAction(Intent.ACTION_SCREEN_ON);
            screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
            registerReceiver(screenReceiver, screenFilter);

            IntentFilter cameraFilter = new IntentFilter();
            // Camera broadcasts are used only to remember the folder new photos are saved to.
            cameraFilter.addAction("com.android.camera.NEW_PICTURE");
            cameraFilter.addAction("android.hardware.action.NEW_PICTURE");
            cameraFilter.addDataType("image/*");
            registerReceiver(newPictureReceiver, cameraFilter);

            // Close-system-dialogs broadcasts are how HomeKeyReceiver sees the home key.
            IntentFilter homeFilter = new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS");
            registerReceiver(homeKeyReceiver, homeFilter);

            displayMode = FbFileMonitorConfig.getInstance(appContext).getWindowRequestChance();
            watchedPaths = DeviceUtils.getWatchedPaths(appContext);
        } catch (Exception e) {
            stopSelf();
            return;
        }
        // Installed outside the try so it only runs after setup succeeded; both callbacks share
        // the lazily built request queue and image loader.
        NativeAdListCache.getInstance(appContext).listener = new NativeAdListCache.ListCallback() {
            @Override
            public void onAdsLoaded(List<AdObject> ads) {
                if (requestQueue == null) {
                    requestQueue = RequestQueueHolder.getInstance(getApplicationContext()).getRequestQueue();
                }
                if (imageLoader == null) {
                    imageLoader = new ImageLoader(requestQueue, ImageCacheHolder.get());
                }
                FileWindowController controller = FileWindowController.getInstance(appContext);
                // Only the last ad in the delivered list is shown.
                AdObject ad = ads.get(ads.size() + -1);
                ImageLoader loader = imageLoader;
                if (ad == null || loader == null) {
                    return;
                }
                // While the controller has ads suppressed, a loaded ad is dropped rather than
                // queued.
                if (!controller.adSuppressed) {
                    controller.adView.setImageLoader(loader);
                    controller.adView.setNativeAd(ad);
                    controller.showNativeAd(ad);
                }
            }

            @Override
            public void onSingleAdLoaded(ProprietaryAd proprietaryAd) {
                if (requestQueue == null) {
                    requestQueue = RequestQueueHolder.getInstance(getApplicationContext()).getRequestQueue();
                }
                if (imageLoader == null) {
                    imageLoader = new ImageLoader(requestQueue, ImageCacheHolder.get());
                }
                FileWindowController controller = FileWindowController.getInstance(appContext);
                ProprietaryAd ad = proprietaryAd;
                ImageLoader loader = imageLoader;
                if (ad == null || loader == null) {
                    return;
                }
                // Same gate as the native path, so a suppressed controller drops proprietary ads
                // too.
                if (!controller.adSuppressed) {
                    controller.adView.setImageLoader(loader);
                    controller.adView.setProprietaryAd(ad);
                    controller.showProprietaryAd(ad);
                }
            }
        };
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape hides the window immediately; returning to portrait either forwards one
        // pending file or re-enables the controller.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            landscape = true;
            FileWindowController.getInstance(appContext).updateWindow(true);
        } else {
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                landscape = false;
                if (!screenOff && DeviceUtils.hasWatchedPath(appContext, watchedPaths)) {
                    if (FileWindowController.getInstance(appContext).pendingCount() > 0) {
                        LocalFile file = FileWindowController.getInstance(appContext).pollPending();
                        if (file != null) {
                            handler.sendMessage(handler.obtainMessage(1000, file));
                        }
                        // Only one pending file is forwarded here; remaining ones wait for
                        // pollRunnable.
                        return;
                    } else {
                        FileWindowController.getInstance(appContext).enabled = true;
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // A disabled instance never registered receivers, so unregistering them would throw.
        if (disabled) {
            super.onDestroy();
            return;
        }

        try {
            super.onDestroy();

            if (mediaScanner != null) {
                mediaScanner.stop(appContext);
            }
            if (handler != null) {
                // Clearing the context first makes handleMessage ignore a message that is already
                // running when callbacks are removed.
                handler.context = null;
                handler.removeCallbacksAndMessages(null);
            }
            // The request queue is shared app-wide, so only the reference to it is dropped.
            requestQueue = null;
            unregisterReceiver(homeKeyReceiver);
            FileWindowController.getInstance(appContext).clear();
            NativeAdListCache cache = NativeAdListCache.getInstance(appContext);
            if (cache.requester != null) {
                // Each still-live load task is settled: one waiting on pending requests is failed
                // with LOADER_CANCEL, then every task is marked cancelled, loses its listener and
                // has its tracked requests cancelled, so no result reaches the destroyed service.
                AdTaskRegistry registry = cache.requester.registry;
                registry.listener = null;
                if (registry.tasks != null && !registry.tasks.isEmpty()) {
                    int i = 0;
                    for (int size = registry.tasks.size(); i < size; ++i) {
                        WeakReference<AdLoadTask> weakTask = registry.tasks.get(i);
                        if (weakTask != null && weakTask.get() != null) {
                            AdLoadTask task = weakTask.get();
                            if (task.loading && task.pendingCount > 0) {
                                task.onLoadFailed(0, AdError.LOADER_CANCEL);
                            }
                            task.cancelled = true;
                            task.listener = null;
                            if (task.requestIds != null && !task.requestIds.isEmpty()) {
                                RequestTracker.getInstance().cancelRequests(task.tag, task.requestIds);
                                task.requestIds.clear();
                            }
                        }
                    }
                    registry.tasks.clear();
                }
                cache.requester = null;
            }
            // Dropping the context and listener disables showNewFileAd until a new service
            // instance sets them again.
            cache.context = null;
            cache.listener = null;
            unregisterReceiver(screenReceiver);
            unregisterReceiver(newPictureReceiver);
        } catch (Exception e) {
        }
    }

    /**
     * Decides whether the window may be shown: when a watched path exists, the keyguard is not
     * locked and the device is in portrait, it forwards one pending file or enables the
     * controller; otherwise it hides the window. The labelled break skips the hiding step after a
     * successful check.
     */
    Runnable pollRunnable = new Runnable() {
        @Override
        public final void run() {
            pollCheck:
            if (appContext != null) {
                if (DeviceUtils.hasWatchedPath(appContext, watchedPaths)) {
                    boolean locked = false;
                    if (appContext != null) {
                        KeyguardManager keyguardManager = (KeyguardManager) appContext.getSystemService(Context.KEYGUARD_SERVICE);
                        // isKeyguardLocked only exists from API 16, so older devices rely on
                        // inKeyguardRestrictedInputMode alone.
                        if (Build.VERSION.SDK_INT < 16) {
                            locked = keyguardManager.inKeyguardRestrictedInputMode();
                        } else if (keyguardManager.inKeyguardRestrictedInputMode() || keyguardManager.isKeyguardLocked()) {
                            locked = true;
                        }
                    }
                    if (!locked && !landscape) {
                        // Runs once per showing; screenOffPending forces one more run after the
                        // screen comes back on.
                        if (!adShowing || screenOffPending) {
                            screenOffPending = false;
                            adShowing = true;
                            if (FileWindowController.getInstance(appContext).pendingCount() > 0) {
                                LocalFile file = FileWindowController.getInstance(appContext).pollPending();
                                if (file != null) {
                                    handler.sendMessage(handler.obtainMessage(1000, file));
                                }
                            } else {
                                FileWindowController.getInstance(appContext).enabled = true;
                            }
                        }
                        break pollCheck;
                    }
                }
                // Reached when locked, in landscape or without a watched path; the window is
                // hidden only if this poll had shown it.
                if (adShowing) {
                    adShowing = false;
                    FileWindowController.getInstance(appContext).updateWindow(true);
                }
            }
            if (appContext != null) {
                // Keeps polling every two seconds while pending files remain, so they are drained
                // one per pass.
                if (FileWindowController.getInstance(appContext).pendingCount() != 0) {
                    handler.postDelayed(pollRunnable, 2000L);
                }
            }
        }
    };

    /**
     * Shows the window when the home key closes system dialogs, but only in portrait with the
     * screen on, a watched path present and the controller not yet enabled.
     */
    final class HomeKeyReceiver extends BroadcastReceiver {
        private long lastEventTime;

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (appContext != null) {
                long current = System.currentTimeMillis();
                // Broadcasts within two seconds of the last are ignored; two arriving 500 ms apart
                // leave only the first handled, and the time is recorded before the action is
                // checked.
                if (current - lastEventTime < 2000L) {
                    return;
                }
                lastEventTime = current;
                if (TextUtils.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS, intent.getAction())) {
                    String reason = intent.getStringExtra("reason");
                    if (DeviceUtils.hasWatchedPath(appContext, watchedPaths)
                            && !screenOff) {
                        if (!landscape) {
                            boolean homeClose = false;
                            FileWindowController controller = FileWindowController.getInstance(appContext);
                            if (!controller.enabled) {
                                if (TextUtils.equals("homekey", reason)) {
                                    homeClose = true;
                                }
                            }
                            if (homeClose) {
                                FileWindowController.getInstance(appContext).showWindow();
                                return;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Records the parent folder of each new camera picture under dcim_camera_path, looked up
     * through the _data column of the picture's content URI; a picture at a/b/c.jpg stores a/b.
     * Query failures are swallowed and the cursor is always closed.
     */
    private BroadcastReceiver newPictureReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(final Context context, Intent intent) {
            if (intent.getData() != null) {
                if (intent.getAction().equals("com.android.camera.NEW_PICTURE")
                        || intent.getAction().equals("android.hardware.action.NEW_PICTURE")) {
                    Cursor cursor = null;
                    try {
                        cursor = context.getContentResolver().query(intent.getData(), null, null, null, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            String picturePath = cursor.getString(cursor.getColumnIndex("_data"));
                            if (!TextUtils.isEmpty(picturePath)) {
                                File file = new File(picturePath);
                                PrefsUtil.putString(context, "dcim_camera_path", file.getParent());
                            }
                        }
                    } catch (Exception e) {
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                }
            }
        }
    };

    /**
     * Screen on restarts polling at once if files are pending and advances the screen-on counter,
     * clearing the controller once it reaches 5; screen off stops polling, marks screenOffPending
     * and hides the window.
     */
    private BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        public final void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (TextUtils.equals(Intent.ACTION_SCREEN_ON, action)) {
                    screenOff = false;
                    if (pollRunnable != null) {
                        if (appContext != null) {
                            if (FileWindowController.getInstance(appContext).pendingCount() != 0) {
                                handler.removeCallbacks(pollRunnable);
                                handler.post(pollRunnable);
                            }
                        }
                    }
                    // The counter only increases while countingScreenOn is set, so it can reach 5
                    // only during that counting period.
                    if (FileWindowController.screenOnCount >= 5) {
                        FileWindowController.getInstance(TheApplication.appContext).clear();
                    } else {
                        if (FileWindowController.countingScreenOn) {
                            FileWindowController.screenOnCount++;
                        }
                    }
                } else if (TextUtils.equals(Intent.ACTION_SCREEN_OFF, action)) {
                    screenOff = true;
                    handler.removeCallbacks(pollRunnable);
                    screenOffPending = true;
                    FileWindowController.getInstance(appContext).updateWindow(true);
                }
            }
        }
    };

    /**
     * Holds the service that onBind hands to clients; a new binder is made per bind.
     */
    static final class LocalBinder extends Binder {
        private FileMonitorService service;

        LocalBinder(FileMonitorService service) {
            this.service = service;
        }
    }

    /**
     * Turns message 1000 into a window entry: APKs get their app icon, images a bitmap sampled to
     * 36 dp square, videos a thumbnail, and other files their resource icon. When the controller
     * is not enabled, the file is shown without any icon.
     */
    static final class ServiceHandler extends Handler {
        Context context;

        ServiceHandler(Context context) {
            this.context = context;
        }

        @Override
        public final void handleMessage(Message message) {
            super.handleMessage(message);
            if (message.what == 1000) {
                if (context == null) {
                    return;
                }
                LocalFile file = (LocalFile) message.obj;
                if (!FileWindowController.getInstance(context).enabled) {
                    FileWindowController.getInstance(context).showFile(file, null);
                    return;
                }
                Drawable drawable = null;
                String filename = file.getName();
                if (MimeIcons.isApk(filename)) {
                    drawable = BitmapUtils.toDrawable(BitmapUtils.getApkIcon(context, file.getPath()));
                } else if (MimeIcons.isImage(filename)) {
                    // The 36 dp size is converted to pixels so the sampled bitmap matches the icon
                    // on any screen density.
                    int size = DeviceUtils.dpToPx(Globals.appContext, 36.0F);
                    drawable = BitmapUtils.toDrawable(BitmapUtils.decodeSampledBitmap(file.getPath(), size, size));
                } else if (MimeIcons.isVideo(filename)) {
                    drawable = BitmapUtils.toDrawable(ThumbnailUtils.createVideoThumbnail(file.getPath(), 1));
                } else {
                    // Context.getDrawable exists from Lollipop on; older devices go through
                    // Resources.getDrawable.
                    if (VersionUtils.isLollipopOrLater()) {
                        FileWindowController.getInstance(context).showFile(file, context.getDrawable(file.iconRes));
                    } else {
                        FileWindowController.getInstance(context).showFile(file, context.getResources().getDrawable(file.iconRes));
                    }
                    return;
                }
                Object obj = context;
                if (obj != null) {
                    if (file != null) {
                        // If decoding gave no drawable and the file has no resource icon, nothing
                        // is shown.
                        if (file.iconRes == 0) {
                            if (drawable == null) {
                                return;
                            }
                        }
                        // A failed decode falls back to the resource icon; an out-of-memory error
                        // while loading it skips showing this file.
                        if (drawable == null) {
                            try {
                                FileWindowController.getInstance(context).showFile(file, context.getResources().getDrawable(file.iconRes));
                            } catch (OutOfMemoryError e) {
                            }
                        } else {
                            FileWindowController.getInstance(context).showFile(file, drawable);
                        }
                    }
                }
            }
        }
    }
}
