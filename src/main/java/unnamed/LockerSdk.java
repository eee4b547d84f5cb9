/*
 * Package-private statics set by init and setCallback. init must run before anything reads context
 * or config, and calling it again replaces both.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

/** The smart locker module: its context, settings and callback. */
public final class LockerSdk {
    static Context context;
    static Bundle config;
    static SmartLockerCallback callback;

    public static void init(Context c, Bundle moduleConfig) {
        context = c;
        config = moduleConfig;
    }

    public static void setCallback(SmartLockerCallback cb) {
        callback = cb;
    }
}
