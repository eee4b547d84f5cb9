/*
 * A single shared controller for one floating window that shows a file's icon, its name, a count
 * title and an optional ad line. A file goes straight into the window through showFile, or into
 * the pending list while enabled is false. showWindow, or updateWindow(false), turns enabled back
 * on and shows the newest pending file. A tap on the body or on the close button hides the window,
 * but only the close button leaves enabled false. clear resets everything.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.belvoto.filemanager.filemonitor.LatestFileActivity;
import com.wonderdev.loxo.R;

import common.window.FloatWindowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The floating window of the new-file monitor, showing the newest file. After the user closes it
 * (enabled false) new files wait in a queue until it is shown again. Tapping it lists the recent
 * files.
 */
public final class FileWindowController implements View.OnClickListener {
    private static FileWindowController instance;
    /**
     * Static counters: showFile resets this to 0 and turns counting on, and clear turns counting
     * off.
     */
    public static int screenOnCount;
    public static boolean countingScreenOn;
    public Context context;
    public boolean enabled = true;
    public boolean adSuppressed;
    /**
     * Only its size is read here; the title shows at least 1, even when the list is empty.
     */
    public final List<LocalFile> recentFiles = new ArrayList<>();
    public final AdSlot adView = new AdSlot();
    /**
     * Holds files that arrived while the window was closed or before a context existed, oldest
     * first.
     */
    private final List<LocalFile> pending = new ArrayList<>();
    private FloatWindowLayout window;
    /**
     * Tracks whether show has been called, so show never runs twice and dismiss runs only on a
     * window that is shown.
     */
    private boolean shown;

    /** The ad shown in the window, with the loader of its images. */
    public static final class AdSlot {
        ImageLoader imageLoader;
        /**
         * A single slot: whichever of setNativeAd and setProprietaryAd runs last replaces the
         * other.
         */
        Object ad;

        public void setImageLoader(ImageLoader loader) {
            imageLoader = loader;
        }

        public void setNativeAd(AdObject ad) {
            this.ad = ad;
        }

        public void setProprietaryAd(ProprietaryAd ad) {
            this.ad = ad;
        }
    }

    public static synchronized FileWindowController getInstance(Context context) {
        if (instance == null) {
            instance = new FileWindowController();
        }
        // The first non-null context wins. Storing the application context keeps the singleton
        // from holding on to an activity.
        if (instance.context == null && context != null) {
            instance.context = context.getApplicationContext();
        }
        return instance;
    }

    public int pendingCount() {
        return pending.size();
    }

    public LocalFile pollPending() {
        // Removes from the front, so files come out in the order they arrived; gives null when the
        // list is empty.
        return pending.isEmpty() ? null : pending.remove(0);
    }

    private FloatWindowLayout window() {
        // Built once and reused. The same listener gets taps on the whole window and on fw_close,
        // and onClick tells them apart by the view.
        if (window == null) {
            window = new FloatWindowLayout(context, null, 0) {
                @Override
                protected int getWindowID() {
                    return 2;
                }
            };
            LayoutInflater.from(context).inflate(R.layout.file_monitor_window, window, true);
            window.setOnClickListener(this);
            window.findViewById(R.id.fw_close).setOnClickListener(this);
        }
        return window;
    }

    /** Shows the file now, or queues it while the window is closed. */
    public void showFile(LocalFile file, Drawable icon) {
        // The file is queued instead of shown, and the window stays as it was.
        if (!enabled || context == null) {
            pending.add(file);
            return;
        }
        countingScreenOn = true;
        screenOnCount = 0;
        View w = window();
        ImageView iv = (ImageView) w.findViewById(R.id.fw_icon);
        // A given drawable wins over the file's icon resource; with neither, the previous icon
        // stays.
        if (icon != null) {
            iv.setImageDrawable(icon);
        } else if (file.iconRes != 0) {
            iv.setImageResource(file.iconRes);
        }
        ((TextView) w.findViewById(R.id.fw_name)).setText(file.getName());
        ((TextView) w.findViewById(R.id.fw_title)).setText(context.getString(R.string.notification_file_added_files,
                Math.max(1, recentFiles.size())));
        // The content is updated on every call, but show runs only once until the window is
        // dismissed.
        if (!shown) {
            window.show();
            shown = true;
        }
    }

    /** Opens the window again, with the newest waiting file. */
    public void showWindow() {
        enabled = true;
        if (!pending.isEmpty()) {
            // Only the newest queued file is shown; for example, pending [a, b, c] shows c and
            // drops a and b.
            LocalFile last = pending.remove(pending.size() - 1);
            pending.clear();
            // enabled is already true here, so showFile shows the file instead of queueing it
            // again.
            showFile(last, null);
        } else if (!shown && window != null) {
            window.show();
            shown = true;
        }
    }

    public void updateWindow(boolean hide) {
        if (!hide) {
            showWindow();
        } else if (shown) {
            window.dismiss();
            shown = false;
        }
    }

    public void showNativeAd(AdObject ad) {
        // A native ad without content gives a null title, which showAd ignores.
        showAd(ad.getContent() == null ? null : ad.getContent().title);
    }

    public void showProprietaryAd(ProprietaryAd ad) {
        showAd(ad.title);
        // a house ad shown today is not offered again until the day changes
        PrefsUtil.putString(context, "prop_ads_today_shown", PrefsUtil.getString(context, "prop_ads_today_shown", "") + ad.adId + ",");
    }

    /** Puts the ad in the window (shown with its file) and counts it for the daily limit and interval. */
    private void showAd(String title) {
        // Nothing is shown or counted without both a context and a title.
        if (context != null && title != null) {
            TextView tv = (TextView) window().findViewById(R.id.fw_ad);
            tv.setText(title);
            tv.setVisibility(View.VISIBLE);
            // Stores the show time in milliseconds and adds one to the stored count.
            PrefsUtil.putLong(context, "new_file_window_ad_loaded_time", System.currentTimeMillis());
            PrefsUtil.putInt(context, "new_file_window_ad_today_time", PrefsUtil.getInt(context, "new_file_window_ad_today_time", 0) + 1);
        }
    }

    public void clear() {
        // Hides the window first, then empties both lists and stops the screen-on count.
        updateWindow(true);
        recentFiles.clear();
        pending.clear();
        enabled = true;
        screenOnCount = 0;
        countingScreenOn = false;
    }

    @Override
    public void onClick(View v) {
        if (v == window) {
            // The stored context is an application context, so FLAG_ACTIVITY_NEW_TASK is needed to
            // start an activity from it.
            context.startActivity(new Intent(context, LatestFileActivity.class).putExtra("fromWindow", true)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        // Both kinds of tap hide the window.
        updateWindow(true);
        // A body tap lets new files keep showing. The close button sets enabled false, so later
        // files are queued until showWindow runs.
        enabled = v == window;
    }
}
