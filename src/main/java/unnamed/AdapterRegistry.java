/*
 * Creates an adapter by reflection with its no-argument constructor. A missing class, a failed
 * construction or a wrong type all return null.
 */
package unnamed;

import android.content.Context;

/** Native ad network adapters by class name; a network whose SDK is not in the build has none. */
public final class AdapterRegistry {
    public interface Adapter {
        void init(Context context);
    }

    public static Adapter get(String className) {
        try {
            return (Adapter) Class.forName(className).newInstance();
        } catch (Exception e) {
            return null;
        }
    }
}
