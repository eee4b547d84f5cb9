/*
 * reset reloads splash.prop through PropReloadTask.reload with the caller's context.
 */
package unnamed;

import android.content.Context;

/** The cloud-updatable splash.prop. */
public final class StrategyProp {
    public static void reset(Context context) {
        PropReloadTask.reload(context, "splash.prop");
    }
}
