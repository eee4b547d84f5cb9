/*
 * Runnable that calls AdPreferences.resetInstance with the context captured at construction, and
 * does nothing else.
 */
package unnamed;

import android.content.Context;

public final class StartupTask19 implements Runnable {

    final Context context;

    public StartupTask19(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        AdPreferences.resetInstance(context);
    }
}
