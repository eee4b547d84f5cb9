package unnamed;

import android.content.Context;

import bolts.Task;

/** Update checks: the update service starts shortly after the app, and the about screen asks on demand. */
public final class UpdateChecker {
    public static void start(Context context, HbCallback callback) {
        Task.delay(3000L).onSuccess(new UpdateServiceStarter(context.getApplicationContext()), Task.BACKGROUND_EXECUTOR);
    }

    public static void check(Context context) {
        if (UpdateManager.instance == null) {
            UpdateManager.instance = new UpdateManager(context.getApplicationContext());
        }
        UpdateManager.instance.check();
    }
}
