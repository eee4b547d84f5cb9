package unnamed;

import android.content.Context;

/**
 * Values stored in "mars_soldier.prop". DaemonLauncher reads soldier_state from it.
 */
public final class SoldierProp extends PropFileStore {

    public SoldierProp(Context context) {
        super(context, "mars_soldier.prop");
    }

    /** A new mars_soldier.prop takes effect by launching the daemons again. */
    public static void reset(Context context) {
        launch(context);
    }

    public static void launch(Context context) {
        DaemonLauncher.launch(context);
    }
}
