package unnamed;

import android.content.Context;

public final class CategoryCountHandler$2 implements Runnable {

    final CategoryCountHandler handler;

    final Context context;

    public CategoryCountHandler$2(CategoryCountHandler categorycounthandler1, Context context1) {
        handler = categorycounthandler1;
        context = context1;
    }

    @Override
    public void run() {
        handler.messageHandler.sendMessage(handler.messageHandler.obtainMessage(1,
                100, 0, AudioQuery.countVideos(context)));
    }
}
