package unnamed;

import android.graphics.Bitmap;

import com.belvoto.transfer.TheApplication;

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
        return (Bitmap) ImageRequests.with(TheApplication.appContext)
                .load(this.url).asBitmap().dontAnimate().skipMemoryCache()
                .submit(ScreenUtils.dpToPx(TheApplication.appContext, 40.0F), ScreenUtils.dpToPx(TheApplication.appContext, 40.0F))
                .get();
    }
}
