package unnamed;

import android.content.Context;

/**
 * Values stored in "mars_soldier.prop". DaemonLauncher reads soldier_state from it.
 */
public final class SoldierProp extends PropFileStore {

    public SoldierProp(Context context) {
        super(context, "mars_soldier.prop");
    }

    public static void launch(Context context) {
        DaemonLauncher.launch(context);
    }
}
