// Stand-in for the cloud config SDK's values: none arrive, so each lookup answers the caller's default.
package unnamed;

import android.content.Context;

public final class CloudConfig {
    private static final CloudConfig INSTANCE = new CloudConfig();

    public static CloudConfig getInstance(Context context) {
        return INSTANCE;
    }

    public int getInt(String key, int def) {
        return def;
    }
}
