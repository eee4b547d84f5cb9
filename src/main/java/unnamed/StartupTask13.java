/*
 * Runnable that calls ItemClickConfig.reset with the context captured at construction, and does
 * nothing else.
 */
package unnamed;

import android.content.Context;

public final class StartupTask13 implements Runnable {

    final Context context;

    public StartupTask13(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        ItemClickConfig.reset(context);
    }
}
