/*
 * Runnable that calls PolicyProp.reset with the context captured at construction, and does nothing
 * else.
 */
package unnamed;

import android.content.Context;

public final class StartupTask30 implements Runnable {

    final Context context;

    public StartupTask30(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        PolicyProp.reset(context);
    }
}
