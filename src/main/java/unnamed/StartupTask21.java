/*
 * Runnable that calls StorageAnalysisGate.reset with the context captured at construction, and
 * does nothing else.
 */
package unnamed;

import android.content.Context;

public final class StartupTask21 implements Runnable {

    final Context context;

    public StartupTask21(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        StorageAnalysisGate.reset(context);
    }
}
