/*
 * Runnable that calls SoldierProp.reset with the context captured at construction, and does
 * nothing else.
 */
package unnamed;

import android.content.Context;

public final class StartupTask3 implements Runnable {

    final Context context;

    public StartupTask3(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        SoldierProp.reset(context);
    }
}
