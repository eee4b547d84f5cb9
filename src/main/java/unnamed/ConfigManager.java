/*
 * Lazily created singleton over the recommend_config preferences, built from the application
 * context. The getters pass the caller's default straight to SharedPreferences.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/** Settings pushed to the app (recommend cards); a key never set gives the caller's default. */
public final class ConfigManager {
    private static ConfigManager instance;
    private final SharedPreferences prefs;

    private ConfigManager(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("recommend_config", Context.MODE_PRIVATE);
    }

    public static synchronized ConfigManager getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigManager(context);
        }
        return instance;
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    /**
     * A key stored with a different type makes SharedPreferences throw ClassCastException instead
     * of returning the default.
     */
    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }
}
