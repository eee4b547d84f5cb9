/*
 * Runnable that calls ImageReaderAdConfig.reset with the context captured at construction, and
 * does nothing else.
 */
package unnamed;

import android.content.Context;

public final class StartupTask17 implements Runnable {

    final Context context;

    public StartupTask17(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        ImageReaderAdConfig.reset(context);
    }
}
