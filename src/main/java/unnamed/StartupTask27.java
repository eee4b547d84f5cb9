/*
 * Runnable that gets the CategoryRecommendAdConfig instance for the stored context and calls its
 * reload with that context.
 */
package unnamed;

import android.content.Context;

public final class StartupTask27 implements Runnable {

    final Context context;

    public StartupTask27(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        CategoryRecommendAdConfig.getInstance(context).reload(context);
    }
}
