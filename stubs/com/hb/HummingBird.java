// Stand-in for the HummingBird app-update SDK: keeps its context; never checks or downloads.
package com.hb;

import android.content.Context;

public final class HummingBird {
    private static final HummingBird INSTANCE = new HummingBird();
    private static Context context;

    public static HummingBird get() {
        return INSTANCE;
    }

    public static Context getContext() {
        return context;
    }

    public void attachBaseContext() {
    }

    public void init(Context c, Object config) {
        context = c.getApplicationContext();
    }

    public void checkUpdate(Context c, boolean force) {
    }
}
