package unnamed;

import android.graphics.Bitmap;

import com.belvoto.transfer.TheApplication;
import com.bumptech.glide.Glide;

import java.util.concurrent.Callable;

final class RecommendedAdNotifier$4 implements Callable {
    final RecommendedAdNotifier notifier;
    final String url;

    RecommendedAdNotifier$4(RecommendedAdNotifier notifier,
                            String url) {
        this.notifier = notifier;
        this.url = url;
    }

    /**
     * Height is 64 dp, and the memory cache is skipped. get() blocks until the image is ready, and
     * a failed load throws out of the task.
     */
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
