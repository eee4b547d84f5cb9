/*
 * Runnable that calls SharedPrefs.reset with the context captured at construction, and does
 * nothing else.
 */
package unnamed;

import android.content.Context;

public final class StartupTask10 implements Runnable {

    final Context context;

    public StartupTask10(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        SharedPrefs.reset(context);
    }
}
