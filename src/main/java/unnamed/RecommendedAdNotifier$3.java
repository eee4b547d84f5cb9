package unnamed;

import android.graphics.Bitmap;

import com.belvoto.transfer.TheApplication;
import com.bumptech.glide.Glide;

import java.util.concurrent.Callable;

final class RecommendedAdNotifier$3 implements Callable {
    final RecommendedAdNotifier notifier;
    final String url;

    RecommendedAdNotifier$3(RecommendedAdNotifier notifier, String url) {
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
