// Stand-in for the HummingBird app-update SDK: keeps its context; with no update server, a check
// finds no newer version and nothing is downloaded.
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

    /** Whether the update server offers a version newer than the app's: none is reachable here. */
    public boolean checkUpdate(Context c, boolean force) {
        return false;
    }
}
