/*
 * reset reloads f_he_a.prop through PropReloadTask; nothing is stored here.
 */
package unnamed;

import android.content.Context;

/** The cloud-updatable f_he_a.prop. */
public final class ChannelProp {
    public static void reset(Context context) {
        PropReloadTask.reload(context, "f_he_a.prop");
    }
}
