/*
 * Reads the comma-separated scenes value into a list at most once; init must run first to create
 * the list.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/** The unlock scene names, from the "scenes" list of scene_unlock_param.prop. */
public final class UnlockSceneHelper {
    public static List<String> scenes;
    public static boolean loaded;

    public static void init() {
        scenes = new ArrayList<>();
        load();
    }

    public static synchronized void load() {
        // Returns without setting loaded when init has not run or no context is set, so a later
        // call can still load.
        if (loaded || scenes == null || UnlockSceneManager.context == null) {
            return;
        }
        loaded = true;
        scenes.clear();
        String list = PropReloadTask.get(UnlockSceneManager.context, "scene_unlock_param.prop").get("scenes", "");
        // Blank entries are dropped and the rest trimmed, so "a, ,b" gives [a, b] and an empty
        // value gives an empty list.
        for (String s : list.split(",")) {
            if (!TextUtils.isEmpty(s.trim())) {
                scenes.add(s.trim());
            }
        }
    }
}
