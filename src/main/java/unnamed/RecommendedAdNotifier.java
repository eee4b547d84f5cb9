/*
 * Posts a recommended ad as a custom-layout notification in two stages built on Bolts tasks.
 * LoadImages starts the icon and banner downloads through Glide in background tasks, waits for
 * both, and returns the two tasks in a fixed order. PostWhenLoaded runs as the continuation on
 * that result. It checks that both bitmaps, the notification manager, and a localized title and
 * text exist. It then builds and posts the notification and records the show in preferences.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import bolts.Task;

import com.belvoto.transfer.TheApplication;
import com.bumptech.glide.Glide;
import com.wonderdev.loxo.R;

import common.ads.recommend.notification.RecommendedAdLinkActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

@SuppressLint("LongLogTag")
public class RecommendedAdNotifier {
    private static RecommendedAdNotifier instance;
    /**
     * Cleared on every exit of PostWhenLoaded, whether or not it posts a notification.
     */
    public boolean busy;

    private RecommendedAdNotifier() {

    }

    public static RecommendedAdNotifier getInstance() {
        if (instance == null) {
            synchronized (RecommendedAdNotifier.class) {
                if (instance == null) {
                    instance = new RecommendedAdNotifier();
                }
            }
        }
        return instance;
    }

    /**
     * Must be chained after a task whose result is the list from LoadImages; any missing piece
     * ends the chain without posting.
     */
    public static final class PostWhenLoaded implements Continuation {
        final RecommendedAdNotifier notifier;
        final RecommendedAdBean bean;

        public PostWhenLoaded(RecommendedAdNotifier notifier, RecommendedAdBean bean) {
            this.notifier = notifier;
            this.bean = bean;
        }

        @Override
        public final Object then(Task task)
                throws Exception {
            // A failed or empty load ends here with no notification.
            if ((task == null) || (task.getResult() == null)) {
                this.notifier.busy = false;
                return null;
            }
            // Slot 0 holds the icon task and slot 1 the banner task, as built by
            // LoadImages. A blank URL leaves its slot null.
            Task iconTask = (Task) ((List) task.getResult()).get(0);
            Task bannerTask = (Task) ((List) task.getResult()).get(1);
            if ((iconTask == null) || (bannerTask == null)) {
                this.notifier.busy = false;
                return null;
            }
            Bitmap icon = (Bitmap) iconTask.getResult();
            Bitmap banner = (Bitmap) bannerTask.getResult();
            if ((this.bean == null) || (icon == null) || (banner == null)) {
                this.notifier.busy = false;
                return null;
            }
            Context context = TheApplication.appContext;
            // The default locale selects the title and text through the bean's locale fallback.
            Locale myLocale = Locale.getDefault();

            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (nm == null) {
                this.notifier.busy = false;
                return null;
            }

            RemoteViews views = new RemoteViews(context.getPackageName(),
                    R.layout.notification_recommended_ad_layout);
            String text = bean.getText(myLocale);
            String title = bean.getTitle(myLocale);
            // Nothing is posted when neither the locale, its language nor "en" has a non-empty
            // title and text.
            if (TextUtils.isEmpty(text) || TextUtils.isEmpty(title)) {
                this.notifier.busy = false;
                return null;
            }

            views.setTextViewText(R.id.notify_title, title);
            views.setTextViewText(R.id.notify_content, text);
            views.setImageViewBitmap(R.id.notify_icon_image, icon);
            views.setImageViewBitmap(R.id.notifications, banner);

            Intent resultIntent = new Intent(context,
                    RecommendedAdLinkActivity.class);
            resultIntent
                    .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            boolean isInstallAction = bean.isInstallAction();
            // "key_action" is true for install ads, and "key_url" then carries gpOffer, otherwise
            // apkUrl, for RecommendedAdLinkActivity to open.
            resultIntent.putExtra("key_action", isInstallAction);
            String link = isInstallAction ? bean.gpOffer : bean.apkUrl;
            resultIntent.putExtra("key_url", link);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent with its extras
            // replaced, so a tap opens the newest ad's link.
            PendingIntent pIntent = PendingIntent.getActivity(context, 0,
                    resultIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            int defaultSmallIcon = R.drawable.ic_explorer;

            // NotificationSender.channel supplies the channel id that newer Android versions
            // require for posting.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(
                    context, NotificationSender.channel(context)).setSmallIcon(defaultSmallIcon)
                    .setContent(views).setAutoCancel(true);
            builder.setContentIntent(pIntent);

            builder.setTicker(title);
            Notification notification = builder.build();

            // Clearing sound and vibration after build makes the notification silent.
            notification.sound = null;
            notification.vibrate = null;
            // The priority field exists only from API 16, hence the SDK check.
            if (Build.VERSION.SDK_INT > 15)
                notification.priority = 2; // Notification.PRIORITY_MAX

            // A fixed id means each new ad notification replaces the previous one instead of
            // stacking.
            nm.notify(234634, notification);

            // The show is recorded under the notifier's own daily-count and last-time keys.
            PrefsUtil.recordShown(context, "sp_key_recommend_ad_today_shown_time",
                    "sp_key_recommend_ad_last_shown_time");
            this.notifier.busy = false;
            return null;
        }
    }

    /**
     * The returned list always has two slots, with null for a blank URL, and call blocks until the
     * started downloads finish.
     */
    public static final class LoadImages implements Callable {
        final RecommendedAdNotifier notifier;
        final RecommendedAdBean bean;

        public LoadImages(RecommendedAdNotifier notifier, RecommendedAdBean bean) {
            this.notifier = notifier;
            this.bean = bean;
        }

        @Override
        public final List<Task<Bitmap>> call() throws Exception {
            List<Task<Bitmap>> tasks = new ArrayList<>();
            tasks.add(0, TextUtils.isEmpty(bean.iconUrl) ? null : Task.callInBackground(new LoadIcon(notifier, bean.iconUrl)));
            tasks.add(1, TextUtils.isEmpty(bean.bannerUrl) ? null : Task.callInBackground(new LoadBanner(notifier, bean.bannerUrl)));
            // Waiting here means the continuation receives finished tasks and can read their
            // results directly.
            Task.whenAll(tasks).waitForCompletion();
            return tasks;
        }
    }

    /**
     * Loads the icon at 40 dp square with the memory cache skipped. get() blocks until the image
     * is ready, so the load runs through Task.callInBackground.
     */
    static final class LoadIcon implements Callable {
        final RecommendedAdNotifier notifier;
        final String url;

        LoadIcon(RecommendedAdNotifier notifier, String url) {
            this.notifier = notifier;
            this.url = url;
        }

        @Override
        public final Bitmap call() throws Exception {
            return (Bitmap) Glide.with(TheApplication.appContext)
                    .load(this.url).asBitmap().dontAnimate().skipMemoryCache(true)
                    .into(DeviceUtils.dpToPx(TheApplication.appContext, 40.0F), DeviceUtils.dpToPx(TheApplication.appContext, 40.0F))
                    .get();
        }
    }

    /**
     * Same blocking load as LoadIcon, but 64 dp high and passed through BannerTransformation.
     */
    static final class LoadBanner implements Callable {
        final RecommendedAdNotifier notifier;
        final String url;

        LoadBanner(RecommendedAdNotifier notifier,
                                String url) {
            this.notifier = notifier;
            this.url = url;
        }

        @Override
        public final Bitmap call()
                throws Exception {
            // banner is scaled to the screen width
            return (Bitmap) Glide.with(TheApplication.appContext)
                    .load(this.url).asBitmap()
                    .transform(new BannerTransformation(TheApplication.appContext))
                    .dontAnimate().skipMemoryCache(true)
                    .into(ScreenUtils.getScreenSize(TheApplication.appContext).x, DeviceUtils.dpToPx(TheApplication.appContext, 64.0F))
                    .get();
        }
    }
}
