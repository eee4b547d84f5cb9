/*
 * Runnable that calls CleanTimePrefs.resetInstance with the context captured at construction, and
 * does nothing else.
 */
package unnamed;

import android.content.Context;

public final class StartupTask15 implements Runnable {

    final Context context;

    public StartupTask15(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        CleanTimePrefs.resetInstance(context);
    }
}
