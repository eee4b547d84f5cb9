/*
 * Wraps ConfigManager to read the video_player_recommend flag; each call to get makes a new
 * wrapper.
 */
package unnamed;

import android.content.Context;

/** Whether the video-player recommendation (empty-page card and dialog) is switched on. */
public final class RecommendConfig {
    private final ConfigManager config;

    private RecommendConfig(Context context) {
        config = ConfigManager.getInstance(context);
    }

    public static RecommendConfig get(Context context) {
        return new RecommendConfig(context);
    }

    public boolean isEnabled() {
        // Only the exact value 1 turns the feature on; a missing key reads as 0, which is off.
        return config.getInt("video_player_recommend", 0) == 1;
    }
}
