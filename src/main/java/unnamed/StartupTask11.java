/*
 * Runnable that calls BaseProp.reset with the context captured at construction, and does nothing
 * else.
 */
package unnamed;

import android.content.Context;

public final class StartupTask11 implements Runnable {

    final Context context;

    public StartupTask11(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        BaseProp.reset(context);
    }
}
