/*
 * Runnable that gets the CleanResultAdConfig instance for the stored context and calls its reload
 * with that context.
 */
package unnamed;

import android.content.Context;

public final class StartupTask28 implements Runnable {

    final Context context;

    public StartupTask28(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        CleanResultAdConfig.getInstance(context).reload(context);
    }
}
