/*
 * Singleton that links scan completion to the progress UI, and registers itself as
 * CleanScanManager's listener when it is built. An ad-finished broadcast, while adShown is true,
 * posts handler message 1 to mark the animation ready. The 400 ms run from the stored progress to
 * 1 starts only when the animation is ready and the scan has completed, in either order. Each
 * frame is posted as message 2, and handleMessage passes it to every ProgressListener. At the end,
 * the controller resets and broadcasts "action_scan_completed".
 */
package unnamed;

import android.support.v4.content.LocalBroadcastManager;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.util.HashSet;

public final class ScanProgressController implements Handler.Callback, ScanCompleteListener {

    private final CleanScanManager cleanManager;
    public Context context;
    private static ScanProgressController instance;
    /**
     * A HashSet, so a listener registered twice is notified once.
     */
    public HashSet<ProgressListener> listeners = new HashSet<>();
    public ScanProgressController.ProgressUpdateListener updateListener = new ScanProgressController.ProgressUpdateListener();
    public boolean adShown;
    public ValueAnimator progressAnimator;
    public ValueAnimator resetAnimator;
    public AdFinishedReceiver adReceiver = new AdFinishedReceiver();
    public ActivityHandler handler = ActivityHandler.create(this);
    private float progress;
    private boolean animationReady;
    private boolean animationRunning;

    public static ScanProgressController getInstance(Context context) {
        if (instance == null) {
            instance = new ScanProgressController(context);
        }
        return instance;
    }

    private ScanProgressController(Context context) {

        this.context = context;
        this.cleanManager = CleanScanManager.getInstance(context);
        this.cleanManager.listener = this;
    }

    private void startAnimation() {
        if (animationReady && !animationRunning) {
            // Set before the animator starts, so a second completion or ready message cannot start
            // a parallel animation.
            ScanProgressController.this.animationRunning = true;

            // Starts from the last reported value; with progress at 0.6, it animates from 0.6 to
            // 1.
            progressAnimator = ObjectAnimator.ofFloat(progress, 1);
            progressAnimator.addUpdateListener(updateListener);
            progressAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator a) {
                    // reset runs before the broadcast, so flags are cleared and progressAnimator
                    // is null by the time receivers react.
                    reset();

                    //动画结束后通知扫描完成
                    Intent completeIntent = new Intent("action_scan_completed");
                    LocalBroadcastManager.getInstance(ScanProgressController.this.context).sendBroadcast(completeIntent);
                }
            });
            progressAnimator.setDuration(400);
            progressAnimator.start();
        }
    }

    /**
     * Returns every flag to its initial state and drops the ad receiver, pending ready and
     * progress messages, and both animators.
     */
    public void reset() {
        adShown = false;
        animationReady = false;
        animationRunning = false;
        if (adReceiver != null) {
            //去掉监听
            LocalBroadcastManager.getInstance(context).unregisterReceiver(adReceiver);
        }
        //停掉handler
        if (handler != null) {
            handler.removeMessages(1);
            handler.removeMessages(2);
        }
        if (resetAnimator != null) {
            AnimatorUtils.cancel(resetAnimator);
            resetAnimator = null;
        }
        if (progressAnimator != null) {
            AnimatorUtils.cancel(progressAnimator);
            progressAnimator = null;
        }
    }

    @Override
    public void onScanCompleted() {
        startAnimation();
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1) {
            //广告结束后，若扫描已完成则开始动画
            animationReady = true;
            // Covers the case where the scan finished first; if the ad finishes first, the later
            // onScanCompleted starts the animation instead.
            if (cleanManager.scanned) {
                startAnimation();
            }
            return true;
        } else if (msg.what == 2) {
            // Stored so that a restarted animation continues from the last frame's value.
            progress = (Float) msg.obj;
            for (ProgressListener listener : listeners) {
                listener.onProgress(progress);
            }
            return true;
        }
        return false;
    }

    /**
     * 广告结束的广播接收器
     */
    public final class AdFinishedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignored unless adShown is true, so an ad-finished broadcast arriving at another time
            // cannot mark the animation ready.
            if (!adShown || handler == null) {
                return;
            }

            if (TextUtils.equals("action_ad_finished", intent.getAction())) {
                handler.sendEmptyMessage(1);
            }
        }
    }

    public final class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        @Override
        public void onAnimationUpdate(ValueAnimator a) {
            float p = (Float) a.getAnimatedValue();
            // Frames are queued on the handler rather than delivered directly, so listeners
            // receive them through handleMessage.
            Message msg = handler.obtainMessage();
            msg.obj = p;
            msg.what = 2;
            handler.sendMessage(msg);
        }
    }

    public interface ProgressListener {
        void onProgress(float progress);
    }
}
