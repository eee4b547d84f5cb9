/*
 * Reports the number of loaded unlock scenes as unlock_scene_i, or 0 when init has not yet created
 * the list.
 */
package unnamed;

import android.os.Bundle;

/** Adds the unlock scene count to the feature report. */
public final class UnlockSceneListener implements NotifyHelper.BundleListener {
    @Override
    public void handle(Bundle data) {
        data.putInt("unlock_scene_i", UnlockSceneHelper.scenes == null ? 0 : UnlockSceneHelper.scenes.size());
    }
}
