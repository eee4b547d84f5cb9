/*
 * Runnable that calls FbFileMonitorConfig.reset with the context captured at construction, and
 * does nothing else.
 */
package unnamed;

import android.content.Context;

public final class StartupTask23 implements Runnable {

    final Context context;

    public StartupTask23(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        FbFileMonitorConfig.reset(context);
    }
}
