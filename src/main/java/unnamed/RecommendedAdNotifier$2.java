package unnamed;

import android.graphics.Bitmap;
import android.text.TextUtils;

import bolts.Task;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class RecommendedAdNotifier$2 implements Callable {
    final RecommendedAdNotifier notifier;
    final RecommendedAdBean bean;

    public RecommendedAdNotifier$2(RecommendedAdNotifier notifier, RecommendedAdBean bean) {
        this.notifier = notifier;
        this.bean = bean;
    }

    @Override
    public final List<Task<Bitmap>> call() throws Exception {
        List<Task<Bitmap>> tasks = new ArrayList<>();
        tasks.add(0, TextUtils.isEmpty(bean.iconUrl) ? null : Task.callInBackground(new RecommendedAdNotifier$3(notifier, bean.iconUrl)));
        tasks.add(1, TextUtils.isEmpty(bean.bannerUrl) ? null : Task.callInBackground(new RecommendedAdNotifier$4(notifier, bean.bannerUrl)));
        Task.whenAll(tasks).waitForCompletion();
        return tasks;
    }
}
