/*
 * Setup happens in two steps: with creates a Config and keeps it as pending, the caller fills its
 * fields, and build publishes it as config. Until build runs, config keeps its old value, null at
 * first. A second call to with before build drops the first Config.
 */
package unnamed;

import android.content.Context;

/** Settings of the account login page, kept for the login SDK. */
public final class LoginPageBuilder {
    static Config pending;
    public static Config config;

    public static Config with(Context context) {
        pending = new Config(context);
        return pending;
    }

    public static void build() {
        config = pending;
    }

    public static final class Config {
        public final Context context;
        public AccountConfigProvider callback;
        public ErrorCodeListener errorListener;
        public int layoutId;
        public AppInitializer.EventForwarder eventForwarder;

        Config(Context context) {
            this.context = context;
        }
    }
}
