/*
 * Process-wide singleton over a property file store with its own file; getInstance builds it
 * lazily with double-checked locking, and resetInstance swaps in a fresh instance under the same
 * class lock.
 */
package unnamed;

import android.content.Context;

public class AdPreferences extends PropFileStore {
    private static AdPreferences instance;

    private AdPreferences(Context context) {
        super(context, "d_p_a_p.prop");
    }

    public static AdPreferences getInstance(Context context) {
        if (instance == null) {
            synchronized (AdPreferences.class) {
                if (instance == null) {
                    instance = new AdPreferences(context);
                }
            }
        }
        return instance;
    }



    /**
     * reset instance.
     */
    public static void resetInstance(Context appContext) {
        synchronized (AdPreferences.class) {
            // Replaces rather than clears, so callers still holding the old reference keep using
            // the old object.
            instance = new AdPreferences(appContext);
        }
    }
}
