/*
 * Runnable that calls SwitchProp.reset with the context captured at construction, and does nothing
 * else.
 */
package unnamed;

import android.content.Context;

public final class StartupTask29 implements Runnable {

    final Context context;

    public StartupTask29(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        SwitchProp.reset(context);
    }
}
