/*
 * Stores the user's nickname and avatar in the private "personal_info" preferences. Unset values
 * fall back to the device model. The nickname falls back to Build.MODEL, and the avatar to an
 * index derived from the model name's hash, so the default stays the same across runs on one
 * model.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

/** The user's own nickname and avatar (an index of a letter avatar, or a picture path). */
public final class SettingsUtils {
    private static final int AVATAR_COUNT = 8;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("personal_info", Context.MODE_PRIVATE);
    }

    public static String getNickname(Context context) {
        return prefs(context).getString("nickname", Build.MODEL);
    }

    public static void setNickname(Context context, String name) {
        prefs(context).edit().putString("nickname", name).apply();
    }

    public static int getAvatar(Context context) {
        return prefs(context).getInt("avatar", getAvatarForIndex(Build.MODEL.hashCode()));
    }

    public static String getAvatarPath(Context context) {
        return prefs(context).getString("avatar_path", null);
    }

    public static void setAvatarPath(Context context, String path) {
        prefs(context).edit().putString("avatar_path", path).apply();
    }

    /** Any index, a peer's too, brought into the range of the letter avatars. */
    public static int getAvatarForIndex(int index) {
        // Java's remainder keeps the sign, so the value lies in -7..7 before abs; for example, -13
        // % 8 is -5, which gives 5. The result is always 0..7.
        return Math.abs(index % AVATAR_COUNT);
    }

    /** The part of the hotspot name after the nickname: the avatar index. */
    public static String getHotspotSuffix(Context context) {
        // The stored or default index as text, e.g. "5".
        return String.valueOf(getAvatar(context));
    }
}
