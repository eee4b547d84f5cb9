/*
 * Builds a JSON object that holds the package name. A failed put is swallowed, so an object is
 * always returned.
 */
package unnamed;

import android.content.Context;

import org.json.JSONObject;

/** Extra facts sent with a device binding. */
public final class ExtraInfo {
    public static JSONObject collect(Context context) {
        JSONObject ext = new JSONObject();
        try {
            ext.put("pkg", context.getPackageName());
        } catch (Exception e) {
        }
        return ext;
    }
}
