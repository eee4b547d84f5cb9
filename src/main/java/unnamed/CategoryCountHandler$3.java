package unnamed;

import android.content.Context;

public final class CategoryCountHandler$3 implements Runnable {
    final CategoryCountHandler handler;
    final Context context;

    public CategoryCountHandler$3(CategoryCountHandler categorycounthandler, Context context1) {
        handler = categorycounthandler;
        context = context1;
    }

    @Override
    public void run() {
        handler.messageHandler.sendMessage(handler.messageHandler.obtainMessage(1,
                400, 0, AudioQuery.countPhotos(context, 0L)));
    }
}
