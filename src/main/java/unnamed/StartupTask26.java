/*
 * Runnable that gets the CommonAdConfig instance for the stored context and calls its reload with
 * that context.
 */
package unnamed;

import android.content.Context;

public final class StartupTask26 implements Runnable {

    final Context context;

    public StartupTask26(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        CommonAdConfig.getInstance(context).reload(context);
    }
}
