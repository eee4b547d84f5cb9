/*
 * Runnable that calls PopAdConfig.reset with the context captured at construction, and does
 * nothing else.
 */
package unnamed;

import android.content.Context;

public final class StartupTask18 implements Runnable {

    final Context context;

    public StartupTask18(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        PopAdConfig.reset(context);
    }
}
