/*
 * Pairs a context with its Options and offers a static slot for one runtime. initDefaults replaces
 * Options.defaults with a fresh object: null strings, a sourceType of zero and false flags.
 */
package unnamed;

import android.content.Context;

/** The smart locker's runtime with its options. */
public final class LockerRuntime {
    public static LockerRuntime instance;
    public final Context context;
    public final Options options;

    public LockerRuntime(Context context, Options options, byte unused) {
        this.context = context;
        this.options = options;
    }

    public static final class Options {
        public static Options defaults;
        public String installId;
        public short sourceType;
        public String clientId;
        public String packageName;
        public boolean logEnabled;
        public boolean autoStart;

        public static void initDefaults() {
            defaults = new Options();
        }
    }
}
