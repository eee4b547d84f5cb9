/*
 * Runnable that calls AppPrefs.init with the context captured at construction, and does nothing
 * else.
 */
package unnamed;

import android.content.Context;

public final class StartupTask22 implements Runnable {

    final Context context;

    public StartupTask22(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        AppPrefs.init(context);
    }
}
