/*
 * Stores both consents in the private "data_permission" preferences: the ad consent as an int
 * under MDS_2003, and the content consent as a boolean under "personalized_content". getItems
 * reports the ad consent's current state for display, and a missing value reads as allowed.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * Personalization consents: MDS_2003 is personalized advertising (state 1 = allowed), and
 * personalized content recommendation. Both are allowed until the user revokes them.
 */
public final class PermissionHelper {
    public static final class PermissionItem {
        public final String id;
        public final int state;

        PermissionItem(String id, int state) {
            this.id = id;
            this.state = state;
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("data_permission", Context.MODE_PRIVATE);
    }

    public static List<PermissionItem> getItems(Context context) {
        List<PermissionItem> items = new ArrayList<>();
        // A missing key reads as 1, so a fresh install reports the ad consent as allowed.
        items.add(new PermissionItem("MDS_2003", prefs(context).getInt("MDS_2003", 1)));
        return items;
    }

    public static void setPersonalizedAdEnabled(Context context, boolean enabled) {
        // Stored as 1 or 0 to match the int state that getItems reads back.
        prefs(context).edit().putInt("MDS_2003", enabled ? 1 : 0).apply();
    }

    public static boolean isPersonalizedContentEnabled(Context context) {
        return prefs(context).getBoolean("personalized_content", true);
    }

    public static void setPersonalizedContentEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean("personalized_content", enabled).apply();
    }
}
