/*
 * Singleton property-file store backed by "u_a_p.prop", with a RemoteConfig object attached to the
 * instance.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

public class AppPrefs extends PropFileStore {
    private static AppPrefs instance;

    public RemoteConfig store = new RemoteConfig();

    private AppPrefs(Context context) {
        super(context, "u_a_p.prop");
    }

    /**
     * Lazily builds the instance from the global app context with double-checked locking.
     */
    public static AppPrefs getInstance() {
        if (instance == null) {
            synchronized (AppPrefs.class) {
                if (instance == null) {
                    instance = new AppPrefs(Globals.appContext);
                }
            }
        }
        return instance;
    }

    public static void init(Context context) {
        // Replaces any existing instance, without locking.
        instance = new AppPrefs(context);
    }

    public static boolean isUsagePrefsFile(String filename) {
        // Exact, case-sensitive match on the bare file name.
        return TextUtils.equals("u_a_p.prop", filename);
    }
}
