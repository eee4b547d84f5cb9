/*
 * Runnable that calls DisplayProp.reset with the context captured at construction, and does
 * nothing else.
 */
package unnamed;

import android.content.Context;

public final class StartupTask14 implements Runnable {

    final Context context;

    public StartupTask14(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        DisplayProp.reset(context);
    }
}
