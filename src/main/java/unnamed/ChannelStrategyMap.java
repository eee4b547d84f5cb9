/*
 * Loads the channel_strategy.prop asset into Properties once, on the first getInstance. A missing
 * or unreadable asset leaves the map empty, so every lookup falls back to its default.
 */
package unnamed;

import android.content.Context;

import java.io.InputStream;
import java.util.Properties;

/** Default ad settings of this build's channel, from the asset channel_strategy.prop when shipped. */
public final class ChannelStrategyMap {
    private static ChannelStrategyMap instance;
    private final Properties values = new Properties();

    private ChannelStrategyMap(Context context) {
        try {
            InputStream in = context.getAssets().open("channel_strategy.prop");
            values.load(in);
            in.close();
        } catch (Exception e) {
        }
    }

    public static synchronized ChannelStrategyMap getInstance(Context context) {
        if (instance == null) {
            instance = new ChannelStrategyMap(context.getApplicationContext());
        }
        return instance;
    }

    public String get(String key) {
        // A key that is absent gives an empty string, never null.
        return values.getProperty(key, "");
    }

    public int getInt(String key, int defaultValue) {
        try {
            // A missing key fails on trim and text that is not an integer fails to parse, and both
            // give the default; surrounding spaces are trimmed, so " 5 " gives 5.
            return Integer.parseInt(values.getProperty(key).trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
