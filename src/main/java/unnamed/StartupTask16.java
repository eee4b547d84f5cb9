/*
 * Runnable that calls FileDelNativeConfig.reset with the context captured at construction, and
 * does nothing else.
 */
package unnamed;

import android.content.Context;

public final class StartupTask16 implements Runnable {

    final Context context;

    public StartupTask16(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        FileDelNativeConfig.reset(context);
    }
}
