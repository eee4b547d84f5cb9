/*
 * Lazily makes one PropFileStore bound to xal.prop; synchronized so two threads cannot create two,
 * and later calls ignore their context.
 */
package unnamed;

import android.content.Context;

/** Singleton over the "xal.prop" file. */
public class XalConfig extends PropFileStore {
    private static XalConfig instance;

    private XalConfig(Context context) {
        super(context, "xal.prop");
    }

    public static synchronized XalConfig getInstance(Context context) {
        if (instance == null) {
            instance = new XalConfig(context);
        }
        return instance;
    }
}
