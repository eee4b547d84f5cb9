/*
 * Runnable that calls ServiceProp.reset with the context captured at construction, and does
 * nothing else.
 */
package unnamed;

import android.content.Context;

public final class StartupTask7 implements Runnable {

    final Context context;

    public StartupTask7(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        ServiceProp.reset(context);
    }
}
