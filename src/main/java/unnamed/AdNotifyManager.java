/*
 * Loads an ad through AdLoader and posts it as system notification 120, driven by messages on one
 * shared Handler. Message 6 starts a cycle: it takes a cross-process file lock, checks the stored
 * "notify_time" against waitTime, then either shows a still-valid cached native ad again or builds
 * a request from NotifyAdConfig values and loads a new one. Both paths record the time and
 * broadcast an update before the ad appears, and a shown ad schedules message 4 an hour later,
 * which cancels notification 120. The listener receives the lifecycle callbacks. The active flag
 * is set while a load is in flight. One instance is kept, bound to the application context.
 */
package unnamed;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import org.mimas.notify.FbDialogActivity;
import org.mimas.notify.R;

/**
 * Tải quảng cáo và hiển thị nó dưới dạng notification.
 */
public class AdNotifyManager {

    /**
     * Để quản lý cuộc gọi lại cho AdNotifyManager
     */
    public interface AdNotifyListener {
        /**
         * Được gọi khi bắt đầu cố gắng load AD
         */
        void onAdStart();

        /**
         * The manager's own flow reports a successful load through onAdRefresh followed by
         * onAdShown, not through this method.
         */
        void onAdLoaded(AdObject adSource);

        /**
         * Được gọi khi lấy AD thất bại
         */
        void onAdFailed();

        /**
         * Được gọi khi tải AD thành công
         */
        void onAdRefresh();

        void onAdHidden();

        /**
         * Được gọi khi AD Notification đã được hiển thị
         */
        void onAdShown();
    }
    /**
     * Flag AdNotifyManager đang hoạt động
     */
    public boolean active;
    /**
     * Đối tượng Reference đến đối tượng context
     */
    public Context context;
    /**
     * Đối tượng Reference đến đối tượng AdLoader.
     */
    private AdLoader adLoader;
    /**
     * Listener nhận các sự kiện của AdNotifyManager.
     */
    public AdNotifyListener listener;
    /**
     * Đối tượng Reference đến đối tượng AdObject hiện tại
     */
    public AdObject adSource;
    /**
     * Cross-process lock taken at the start of message 6. It is released when the cycle ends:
     * after the interval check, on reuse of the cached ad, or in the loader's success or failure
     * callback.
     */
    public FileLocker fileLocker;
    /**
     * Đối tượng Reference đến đối tượng singleton hiện tại của AdNotifyManager.
     */
    private static AdNotifyManager instance;
    /**
    * Khoảng thời gian tối thiểu giữa hai lần hiển thị
    */
    public long waitTime;
    /**
     * Two message codes drive the cycle: 6 starts a show attempt and 4 cancels notification 120.
     * The no-argument Handler binds to the looper of the thread that builds the singleton, so both
     * run on that thread.
     */
    public Handler handler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            // If another holder has the lock, this attempt is dropped and no retry is queued.
            if (msg.what == 6) {
                if (fileLocker.tryLock()) {
                    // Too soon since the last recorded show: clear pending messages and active,
                    // then release the lock. Example: waitTime 3,600,000 ms and a last show 20
                    // minutes ago give elapsed 1,200,000, so the attempt ends here.
                    if (!isIntervalElapsed(waitTime)) {
                        stop();
                        if (fileLocker != null) {
                            fileLocker.unlock();
                        }
                        return;
                    }
                    // Reuse path. With the lock window on, a cached ad of that same native type
                    // that has neither expired nor been destroyed is shown again without a new
                    // request.
                    if (NotifyAdConfig.getInstance(context).isLockWindowEnabled() && adSource != null && !adSource.isExpired() && !adSource.isDestroyed() && adSource.getAdType() == AdType.FACEBOOK_NATIVE) {
                        if (fileLocker != null) {
                            fileLocker.unlock();
                        }
                        // Clearing the queue first drops any earlier hide message, so the one-hour
                        // cancel timer counts from this show.
                        handler.removeCallbacksAndMessages(null);
                        // 3,600,000 ms = 60 × 60 × 1000, one hour, after which message 4 removes
                        // notification 120.
                        handler.sendEmptyMessageDelayed(4, 3600000L);
                        // The time is recorded before showAd, so the next interval check measures
                        // from this attempt even if showing throws.
                        TimePrefs.setNotifyTime(context, "notify_time", System.currentTimeMillis());
                        broadcastUpdate();
                        try {
                            showAd();
                            if (listener != null) {
                                listener.onAdShown();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Fresh-load path. The time is stored when the request starts, so a load
                        // that later fails still counts against waitTime.
                        TimePrefs.setNotifyTime(context, "notify_time", System.currentTimeMillis());
                        broadcastUpdate();
                        // Stays true until a loader callback or stop() clears it.
                        active = true;
                        if (listener != null) {
                            listener.onAdStart();
                        }
                        NotifyAdConfig config = NotifyAdConfig.getInstance(context);
                        // The source order is the local config value, which defaults to the
                        // channel strategy entry. It is then passed as the default to the remote
                        // config lookup.
                        String defaultStr = config.get("notify.ads.strategy", ChannelStrategyMap.getInstance(config.context).get("notify.ads.strategy"));
                        String order = config.remoteConfig.getValue(config.context,"baQ0ADV", "4HBYJfa", defaultStr);
                        NotifyAdConfig config2 = NotifyAdConfig.getInstance(context);
                        // Best-waiting time in seconds. A negative value falls back to 10, and it
                        // is turned into ms below, so 10 becomes 10,000.
                        long defaultMs = config2.getLong("stark.best.waiting.second", 10L);
                        String key2 = "PPuGbXf";
                        long ms = config2.remoteConfig.getValue(config2.context, key2, defaultMs);
                        if (ms < 0) {
                            ms = 10;
                        }
                        NotifyAdConfig config3 = NotifyAdConfig.getInstance(context);
                        // Per-source timeout in seconds. A negative value falls back to 30, and it
                        // reaches setStrategy as ms, so 30 becomes 30,000.
                        long defaultMs2 = config3.getLong("stark.ad_source.timeout.second", 30L);
                        String key3 = "dP83xfk";
                        long ms2 = config3.remoteConfig.getValue(config3.context, key3, defaultMs2);
                        if (ms2 < 0) {
                            ms2 = 30;
                        }
                        NotifyAdConfig config5 = NotifyAdConfig.getInstance(context);
                        String defaultExpire = config5.getStringOrDefault("stark.ad.source.expire.strategy", "");
                        String remoteExpire = config5.remoteConfig.getValue(config5.context,"vOedyq", defaultExpire);
                        NotifyAdConfig config6 = NotifyAdConfig.getInstance(context);
                        // For this switch and the next, only the integer 1 turns it on; 0 or any
                        // other value leaves it off.
                        int defaultReq = config6.getInt("stark.request.type", 0);
                        String key6 = "Kag9iVE";
                        boolean requestType = config6.remoteConfig.getValue(config6.context, key6, defaultReq) == 1;
                        NotifyAdConfig config7 = NotifyAdConfig.getInstance(context);
                        int defaultEnable = config7.getInt("stark.check.fb.app.enable", 1);
                        boolean checkFb = config7.remoteConfig.getValue(config7.context, "Ewyf2p", defaultEnable) == 1;
                        AdRequest.AdRequestBuilder requestBuilder = new AdRequest.AdRequestBuilder();
                        requestBuilder.prepareIcon = true;
                        requestBuilder.prepareImage = true;
                        requestBuilder.requestTypeEnabled = requestType;
                        requestBuilder.checkFbEnabled = checkFb;
                        // Seconds to milliseconds, e.g. 10 × 1000 = 10,000.
                        requestBuilder.bestWaitingMs = ms * 1000L;
                        AdRequest.AdRequestBuilder expireBuilder = requestBuilder.setExpireStrategy(remoteExpire);
                        // With the lock window on, the native type gets an expiry in minutes. The
                        // default is 360 (six hours), and non-positive values reset to 360. It is
                        // stored as ms: 360 × 60 × 1000 = 21,600,000.
                        if (NotifyAdConfig.getInstance(context).isLockWindowEnabled()) {
                            NotifyAdConfig config8 = NotifyAdConfig.getInstance(context);
                            int expire = config8.getInt("stark.an.expire.m", 6 * 60);
                            String key8 = "yQeFpl";
                            expire = config8.remoteConfig.getValue(config8.context, key8, expire);
                            if (expire <= 0) {
                                expire = 6 * 60;
                            }
                            AdType adType = AdType.FACEBOOK_NATIVE;
                            expireBuilder.expireTimes.put(adType.sourceKey, 1000L * 60 * expire);
                        }
                        // A new loader is built on each attempt, with the strategy order and a
                        // timeout of ms2 × 1000.
                        adLoader = new AdLoader.AdLoaderBuilder(context, "M-NotiAd-S-0002")
                                .setStrategy(order, ms2 * 1000L)
                                .setRequest(expireBuilder.build())
                                .build();
                        adLoader.setListener(new AdLoadListener() {
                            @Override
                            public final void onAdLoaded(final AdObject adSource) {
                                // Kept so that a later message 6 can take the reuse path with this
                                // ad.
                                AdNotifyManager.this.adSource = adSource;
                                active = false;
                                // A null ad is handled like a no-fill failure.
                                if (adSource != null) {
                                    if (listener != null) {
                                        listener.onAdRefresh();
                                    }
                                    if (fileLocker != null) {
                                        fileLocker.unlock();
                                    }
                                    // Same one-hour cancel timer as the reuse path.
                                    handler.removeCallbacksAndMessages(null);
                                    handler.sendEmptyMessageDelayed(4, 3600000L);
                                    try {
                                        boolean showAds = true;
                                        if (showAds) {
                                            showAd();
                                        }
                                        if (listener != null) {
                                            listener.onAdShown();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    // Goes to onAdFailed below, which releases the lock and clears
                                    // active.
                                    onAdFailed(AdError.NETWORK_NO_FILL);
                                }
                            }

                            @Override
                            public final void onAdFailed(AdError error) {
                                // Removes any pending message, including a hide timer from an
                                // earlier show.
                                handler.removeCallbacksAndMessages(null);
                                if (fileLocker != null) {
                                    fileLocker.unlock();
                                }
                                if (listener != null) {
                                    listener.onAdFailed();
                                }
                                active = false;
                            }
                        });
                        // The result arrives through the listener above, and the file lock stays
                        // held until one of its two callbacks runs.
                        adLoader.load();
                    }
                }
            } else if (msg.what == 4) {
                // Message 4 cancels ID 120, the ID NotificationSender posts under. Any exception
                // from cancel is ignored.
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                try {
                    notificationManager.cancel(120);
                } catch (Exception e) {

                }
            }
        }
    };

    /**
     * Reached only through getInstance, which passes the application context.
     */
    private AdNotifyManager(Context context) {
        this.context = context;
        fileLocker = new FileLocker();
    }

    /**
     * Creates the shared instance once, from the application context, so a passed Activity is not
     * kept. Later calls ignore their context argument.
     */
    public static AdNotifyManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AdNotifyManager.class) {
                if (instance == null) {
                    instance = new AdNotifyManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Compares now with the stored notify_time. A non-positive elapsed, e.g. after the clock is
     * set back, also counts as elapsed. With nothing stored, lastTime is 0 and elapsed equals now.
     * Example: last 1,000, now 5,000, waitFor 3,000 gives 4,000 ≥ 3,000, so true.
     */
    public final boolean isIntervalElapsed(long waitFor) {
        long lastTime = TimePrefs.getNotifyTime(context, "notify_time");
        long elapsed = System.currentTimeMillis() - lastTime;
        return elapsed <= 0 || elapsed >= waitFor;
    }

    /**
     * Drops every pending message, both 6 and 4, and clears active. It neither releases the file
     * lock nor cancels the notification.
     */
    public final void stop() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        active = false;
    }

    /**
     * Carries the package name so receivers can tell which app sent the update.
     */
    private void broadcastUpdate() {
        Intent nIntent = new Intent("android.intent.action.notifyads.UPDATE");
        nIntent.putExtra("pkg", context.getPackageName());
        context.sendBroadcast(nIntent);
    }

    /**
     * Reads the current ad's content, and returns quietly for anything that is not an AdContent.
     * The title doubles as ticker and content title, and the body as subtitle and text. Tapping
     * the notification opens FbDialogActivity.
     */
    public final void showAd() {
        AdObject dt = adSource;
        // Callers reach here only after checking that adSource is non-null.
        Object adDataForDialogAndroid = dt.getContent();
        if (adDataForDialogAndroid == null || !(adDataForDialogAndroid instanceof AdContent)) {
            return;
        }
        AdContent nativeAd = (AdContent) adDataForDialogAndroid;
        String title = nativeAd.title;
        String subTitle = nativeAd.body;
        String ticker = nativeAd.title;
        String contentTitle = nativeAd.title;
        String contentText = nativeAd.body;
        Intent intent = new Intent(this.context, FbDialogActivity.class);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across shows.
        // FLAG_IMMUTABLE states the mutability that newer Android versions require.
        PendingIntent pendingIntent = PendingIntent.getActivity(this.context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        int smallIconResource = R.drawable.notify_ads_ic_launcher_notify;

        // Both bitmaps are taken only from drawables that are present, cast to BitmapDrawable;
        // otherwise they stay null.
        Bitmap pictureBitmap = (nativeAd.mainImage != null && nativeAd.mainImage.getDrawable() != null) ? ((BitmapDrawable)
                nativeAd.mainImage.getDrawable()).getBitmap() : null;
        Bitmap largeIconBitmap = (nativeAd.iconImage != null && nativeAd.iconImage.getDrawable() != null) ? ((BitmapDrawable)
                nativeAd.iconImage.getDrawable()).getBitmap() : null;
        // Below API 16 the big-picture style is unavailable, so the picture, big title and summary
        // are passed as null.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            NotificationSender.showNotification(context, null, null, null,
                                                smallIconResource, largeIconBitmap, ticker, contentTitle, contentText, pendingIntent);
        } else {
            // Any error while posting is swallowed.
            try {
                NotificationSender.showNotification(context, pictureBitmap, title, subTitle,
                                                    smallIconResource, largeIconBitmap, ticker, contentTitle, contentText, pendingIntent);
            } catch (Throwable throwable) {
            }
        }
    }


}
