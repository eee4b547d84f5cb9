/*
 * Runnable that calls FeatureProp.reset with the context captured at construction, and does
 * nothing else.
 */
package unnamed;

import android.content.Context;

public final class StartupTask5 implements Runnable {

    final Context context;

    public StartupTask5(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        FeatureProp.reset(context);
    }
}
