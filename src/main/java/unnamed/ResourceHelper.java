/*
 * Caches the application's Resources and package name in a singleton made on first use. These are
 * the two values that looking up a resource by name needs.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;

/** The app's resources and package name, for looking resources up by name. */
public final class ResourceHelper {
    private static ResourceHelper instance;
    public final Resources resources;
    public final String packageName;

    private ResourceHelper(Context context) {
        resources = context.getResources();
        packageName = context.getPackageName();
    }

    public static synchronized ResourceHelper getInstance(Context context) {
        if (instance == null) {
            // Only the first caller's context is used, and it is reduced to the application
            // context; later contexts are ignored.
            instance = new ResourceHelper(context.getApplicationContext());
        }
        return instance;
    }
}
