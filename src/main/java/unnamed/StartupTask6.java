/*
 * Runnable that calls ModuleProp.reset with the context captured at construction, and does nothing
 * else.
 */
package unnamed;

import android.content.Context;

public final class StartupTask6 implements Runnable {

    final Context context;

    public StartupTask6(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        ModuleProp.reset(context);
    }
}
