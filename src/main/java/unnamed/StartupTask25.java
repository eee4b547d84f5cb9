/*
 * Runnable that gets the ProprietaryAdManager instance for the stored context and reloads it,
 * passing that context and true as the second argument.
 */
package unnamed;

import android.content.Context;

public final class StartupTask25 implements Runnable {

    final Context context;

    public StartupTask25(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        ProprietaryAdManager proprietaryAdManager = ProprietaryAdManager.getInstance(context);
        proprietaryAdManager.reload(context, true);
    }
}
