/*
 * Runnable that calls NativeAdsConfig.reset with the context captured at construction, and does
 * nothing else.
 */
package unnamed;

import android.content.Context;

public final class StartupTask2 implements Runnable {

    final Context context;

    public StartupTask2(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        NativeAdsConfig.reset(context);
    }
}
