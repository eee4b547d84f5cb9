/*
 * Runnable that reloads the NotificationConfig singleton with clearRecords true, so per-task show
 * records are wiped whenever tasks load.
 */
package unnamed;

import android.content.Context;

public final class StartupTask12 implements Runnable {

    final Context context;

    public StartupTask12(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        NotificationConfig notificationConfig = NotificationConfig.getInstance();
        notificationConfig.reload(context, true);
    }
}
