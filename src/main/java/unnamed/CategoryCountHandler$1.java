package unnamed;

import android.content.Context;

public final class CategoryCountHandler$1 implements Runnable {

    final Context context;

    public CategoryCountHandler$1(CategoryCountHandler countHandler, Context context) {
        handler = countHandler;
        this.context = context;
    }

    @Override
    public void run() {
        handler.messageHandler.sendMessage(handler.messageHandler.obtainMessage(1,
                200, 0, AudioQuery.countMusic(context)));
    }

    final CategoryCountHandler handler;
}
