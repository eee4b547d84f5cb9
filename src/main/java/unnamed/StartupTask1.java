/*
 * Runnable that calls ProcessConfig.reset with the context captured at construction, and does
 * nothing else.
 */
package unnamed;

import android.content.Context;

public final class StartupTask1 implements Runnable {

    final Context context;

    public StartupTask1(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        ProcessConfig.reset(context);
    }
}
