// Stand-in for the remote config SDK: no remote values arrive, so every lookup answers the
// caller's default (the second key of a two-key lookup is the fallback key).
package unnamed;

import android.content.Context;

public final class RemoteConfig {
    public int getValue(Context context, String key, int def) {
        return def;
    }

    public long getValue(Context context, String key, long def) {
        return def;
    }

    public String getValue(Context context, String key, String def) {
        return def;
    }

    public String getValue(Context context, String key, String fallbackKey, String def) {
        return def;
    }
}
