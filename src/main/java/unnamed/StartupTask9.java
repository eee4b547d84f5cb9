/*
 * Runnable that calls StrategyProp.reset with the context captured at construction, and does
 * nothing else.
 */
package unnamed;

import android.content.Context;

public final class StartupTask9 implements Runnable {

    final Context context;

    public StartupTask9(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        StrategyProp.reset(context);
    }
}
