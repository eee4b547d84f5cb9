/*
 * Lazily created singleton holding the application context. Each reload method asks PropReloadTask
 * to reload call_show.prop, so all three reload the same file.
 */
package unnamed;

import android.content.Context;

/** Call-show ad config (call_show.prop): switch, ad settings and strategy, reloaded on a remote update. */
public final class CallShowAdConfig {
    private static CallShowAdConfig instance;
    final Context context;

    private CallShowAdConfig(Context context) {
        // Keeping the application context means the singleton holds no activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized CallShowAdConfig getInstance(Context context) {
        // Under synchronized only one instance is made, and the context from the first call is the
        // one kept.
        if (instance == null) {
            instance = new CallShowAdConfig(context);
        }
        return instance;
    }

    public void reloadSwitch() {
        PropReloadTask.reload(context, "call_show.prop");
    }

    public void reloadAdConfig() {
        PropReloadTask.reload(context, "call_show.prop");
    }

    public void reloadStrategy() {
        PropReloadTask.reload(context, "call_show.prop");
    }
}
