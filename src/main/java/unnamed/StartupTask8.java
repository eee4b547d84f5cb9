/*
 * Runnable that calls ChannelProp.reset with the context captured at construction, and does
 * nothing else.
 */
package unnamed;

import android.content.Context;

public final class StartupTask8 implements Runnable {

    final Context context;

    public StartupTask8(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        ChannelProp.reset(context);
    }
}
