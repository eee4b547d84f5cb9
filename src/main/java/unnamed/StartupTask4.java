/*
 * Runnable that first obtains the HmCgAdConfig instance and then calls HmCgAdConfig.reset, both
 * with the stored context.
 */
package unnamed;

import android.content.Context;

public final class StartupTask4 implements Runnable {

    final Context context;

    public StartupTask4(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        HmCgAdConfig.getInstance(context);
        HmCgAdConfig.reset(context);
    }
}
