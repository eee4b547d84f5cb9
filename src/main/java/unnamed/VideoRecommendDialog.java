/*
 * A title-less dialog whose two buttons share one handler. Every click closes it first; then Get
 * opens the market page of a fixed app, and Play calls the listener when one is set.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;

import com.wonderdev.loxo.R;

/** Offers a video player app before playing; "Play" plays here, "Get" opens the market page. */
final class VideoRecommendDialog extends Dialog implements View.OnClickListener {
    interface OnRecommendClickListener {
        void onRecommendClick();
    }

    /**
     * Set by the caller after construction; left null, Play only closes the dialog.
     */
    OnRecommendClickListener listener;
    private final Activity activity;

    VideoRecommendDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_recommend_video);
        findViewById(R.id.btnRecommendPlay).setOnClickListener(this);
        findViewById(R.id.btnRecommendGet).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dismissed before acting, so the dialog is gone whatever the action does.
        dismiss();
        if (v.getId() == R.id.btnRecommendGet) {
            MarketLauncher.openMarket(activity, "com.maxvideoplayer");
        } else if (listener != null) {
            listener.onRecommendClick();
        }
    }
}
